/*
 * Exercises each tool screen of the cleaner package under Robolectric, one test per job. Static
 * helpers register apps and a store in the shadow package manager, answer permission requests, lay
 * out lists so rows can be fetched, and wait on background work by polling the main looper. Other
 * helpers drive the confirm and success dialogs. The analytics library is shadowed so events land
 * in a list. A removable card is presented through the context holder, so deletes on it go through
 * the document-tree picker.
 */
package com.ralvanix.cleaner;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltabex.file.activity.MainActivity;
import com.ralvanix.cleaner.activity.MainJunkActivity;
import com.ralvanix.cleaner.activity.ToolsNormalResultActivity;
import com.ralvanix.cleaner.activity.apk.ApkManagerActivity;
import com.ralvanix.cleaner.activity.apk.AppInfoActivity;
import com.ralvanix.cleaner.activity.emptyfolder.EmptyFolderResultActivity;
import com.ralvanix.cleaner.activity.emptyfolder.ToolsCleanActivity;
import com.ralvanix.cleaner.activity.emptyfolder.history.HistoryActivity;
import com.ralvanix.cleaner.activity.emptyfolder.history.HistoryDetailActivity;
import com.ralvanix.cleaner.activity.largefile.ToolsFileInfoActivity;
import com.ralvanix.cleaner.activity.largefile.ToolsLargeFilesActivity;
import com.ralvanix.cleaner.data.HistoryBean;
import com.ralvanix.cleaner.data.HistoryStore;
import com.ralvanix.cleaner.data.SystemFile;
import com.ralvanix.cleaner.util.CommonUtils;
import com.ralvanix.cleaner.util.Preferences;
import com.umeng.analytics.MobclickAgent;
import com.youdao.material.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * One test per job of the tools, driven the way the screens are joined.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToolsJobsTest.ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class ToolsJobsTest {

    /**
     * Package that store intents must target and that installStore registers.
     */
    static final String STORE = "com.android.vending";

    /**
     * Records the analytics events instead of sending them.
     */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * Static and never cleared here, so checks use contains rather than exact lists.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String id, String label) {
            // Stored as id:label, the form the assertions look for.
            events.add(id + ":" + label);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowPackageManager pm() {
        return shadowOf(app().getPackageManager());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, running main-looper tasks each time, then fails if the
        // condition still doesn't hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static File file(String path, long size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // setLength gives a file of exact size without writing data, so sizes like 12 MB cost no
        // content.
        try (RandomAccessFile r = new RandomAccessFile(file, "rw")) {
            r.setLength(size);
        }
        return file;
    }

    /**
     * An installed app with a launcher entry; its APK is a file of the given size.
     */
    static File install(String pkg, String label, long size) throws IOException {
        // The APK is written at the storage root as pkg.apk.
        File apk = file(pkg + ".apk", size);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Both source paths point at the APK file, so a 1024-byte file shows as 1 KB in the tools.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = label;
        pm().installPackage(info);
        // A MAIN/LAUNCHER filter makes the app count as launchable.
        filter(pkg, new IntentFilter(Intent.ACTION_MAIN), Intent.CATEGORY_LAUNCHER);
        return apk;
    }

    static void filter(String pkg, IntentFilter filter, String category) {
        // Each app gets one activity named pkg.Main that holds the filter.
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        pm().addActivityIfNotPresent(component);
        filter.addCategory(category);
        pm().addIntentFilterForActivity(component, filter);
    }

    static void installStore() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // A VIEW filter on the market scheme lets store links resolve to STORE.
        filter.addDataScheme("market");
        filter(STORE, filter, Intent.CATEGORY_DEFAULT);
    }

    /**
     * The next started screen, skipping the permission dialogs.
     */
    static Intent next(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /**
     * Answers the pending permission request the way the system delivers it.
     */
    static void answer(Activity activity, int result) {
        String[] names = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Rebuilds the request's intent so receiveResult matches the pending request, and gives
        // the same result for the requested names.
        shadowOf(activity).receiveResult(app().getPackageManager().buildRequestPermissionsIntent(names),
                Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result}));
        idle();
    }

    static String started(Activity activity) {
        // Throws a NullPointerException when nothing was started.
        return next(activity).getComponent().getClassName();
    }

    static void assertStore(Intent intent, String pkg) {
        assertEquals(STORE, intent.getPackage());
        assertEquals("market://details?id=" + pkg, intent.getDataString());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Exact 480 by 4000 specs and layout make the list bind its visible rows; row() works only
        // after this.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Null holder, and so a NullPointerException, for a position the layout did not bind.
     */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is some other kind, such as a loading dialog.
        return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
    }

    static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted.
        idle();
    }

    /**
     * Waits for the success dialog of a delete, checks its title and closes it.
     */
    static void closeSuccess(String title) throws InterruptedException {
        // The success dialog is the one with an im_right view; waiting on it skips the progress
        // dialogs shown during the delete.
        await(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.im_right) != null);
        assertEquals(title, text(dialog().getWindow().getDecorView(), R.id.tv_title));
        // im_right is the button that closes the success dialog.
        dialog().findViewById(R.id.im_right).performClick();
        idle();
    }

    /**
     * Sets or clears a file attribute: a folder with "+a" only takes additions, even from root.
     */
    static void chattr(String flag, File file) throws Exception {
        // Needs the chattr tool and the right to set the attribute on the host; a non-zero exit
        // fails the test.
        assertEquals(0, new ProcessBuilder("chattr", flag, file.getPath()).inheritIO().start().waitFor());
    }

    /**
     * CommonUtils reads the removable card from the holder's context; no tree is stored yet.
     */
    static void removableCard() {
        // With an empty stored tree, a delete on the card first asks for a tree.
        Preferences.getInstance().putDefaultString("sdCardUri", "");
        ContextHolder.getInstance().setContext(new ContextWrapper(app()) {
            @Override
            public File[] getExternalFilesDirs(String type) {
                // The second entry adds a removable volume named 1234-5678 beside primary storage;
                // pickTree answers with that volume's tree.
                return new File[]{getExternalFilesDir(type), new File("/storage/1234-5678/Android/data")};
            }
        });
    }

    /**
     * Expects the tree picker (request 100) and answers it with the given tree.
     */
    static void pickTree(Activity activity, String treeId) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        // Returns a tree URI from the external storage documents provider with read and write
        // grants, as the picker does.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .setData(DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", treeId))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        idle();
    }

    @Test
    public void homeTilesOpenToolsAfterPermissionAndAppsOrStore() throws Exception {
        // Registers a launchable app that the detect tile opens.
        install("com.router.manager", "Router", 1);
        MainJunkActivity activity = Robolectric.setupActivity(MainJunkActivity.class);
        // the request made on opening is declined; the tapped tool waits for the next one
        answer(activity, PERMISSION_DENIED);
        // With the permission denied, the clean tile starts nothing yet.
        activity.findViewById(R.id.tile_clean).performClick();
        assertNull(next(activity));
        answer(activity, PERMISSION_GRANTED);
        assertEquals(ToolsCleanActivity.class.getName(), started(activity));

        // From here the permission is held, so each tile starts its screen directly.
        shadowOf(app()).grantPermissions(READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.tile_history).performClick();
        assertEquals(HistoryActivity.class.getName(), started(activity));
        activity.findViewById(R.id.tile_apk_manager).performClick();
        assertEquals(ApkManagerActivity.class.getName(), started(activity));
        activity.findViewById(R.id.tile_large_files).performClick();
        assertEquals(ToolsLargeFilesActivity.class.getName(), started(activity));
        activity.findViewById(R.id.tile_detect).performClick();
        assertEquals("com.router.manager", next(activity).getComponent().getPackageName());
        // With no store app, the cache cleaner tile starts nothing and shows a toast; after
        // installStore the same tap opens its store page.
        activity.findViewById(R.id.tile_cache_cleaner).performClick();
        assertNull(next(activity));
        assertEquals("Google Play not found", ShadowToast.getTextOfLatestToast());
        installStore();
        activity.findViewById(R.id.tile_cache_cleaner).performClick();
        assertStore(next(activity), "com.cachecleaner.cleancache.clearcache.cachecleaner.cachememory.cacheddata");
    }

    @Test
    public void cleanRemovesEmptyFoldersLogsAndSaves() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // a/b is a chain of empty folders, and both are removed; keep holds a file and stays.
        new File(root, "a/b").mkdirs();
        File kept = file("keep/k.txt", 1);
        // an empty folder that can't be removed is logged as failed, not counted
        File locked = new File(root, "locked");
        new File(locked, "empty").mkdirs();
        chattr("+a", locked);
        ToolsCleanActivity activity = Robolectric.setupActivity(ToolsCleanActivity.class);
        // The attribute is cleared in finally so the folder can be removed later even if the wait
        // fails.
        try {
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        } finally {
            chattr("-a", locked);
        }
        Intent result = next(activity);
        assertEquals(EmptyFolderResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(new File(root, "a").exists());
        assertTrue(kept.exists());
        // The log lists a before a/b, then the locked folder's empty child marked as failed; only
        // a and a/b are counted.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.log_text)
                .contains(root + "/a\n" + root + "/a/b\n" + root + "/locked/empty : Failed\n"));
        assertEquals("2 items deleted", text(activity.getWindow().getDecorView(), R.id.result_text));
        assertEquals(2, ((HistoryBean) result.getParcelableExtra("history")).getCount());
        assertEquals("2 items deleted", text(Robolectric.buildActivity(EmptyFolderResultActivity.class, result)
                .setup().get().getWindow().getDecorView(), R.id.deleted_count));
        // The clean saves exactly one history entry.
        assertEquals(1, new HistoryStore(app()).loadAll().size());
    }

    @Test
    public void cleanResultShowsCountDetailAndCompanion() {
        installStore();
        // The bean is built directly, with count 2 and a log text, so no clean has to run.
        HistoryBean history = new HistoryBean(null, 2, "\n/x/a\n/x/a/b\n\nFinished.", 0);
        EmptyFolderResultActivity activity = Robolectric.buildActivity(EmptyFolderResultActivity.class,
                new Intent(app(), EmptyFolderResultActivity.class).putExtra("history", history)).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("2 items deleted", text(root, R.id.deleted_count));
        root.findViewById(R.id.bt_detail).performClick();
        assertEquals(HistoryDetailActivity.class.getName(), started(activity));
        assertEquals("WiFi Detect", text(root, R.id.app_ad_name));
        root.findViewById(R.id.app_ad_layout).performClick();
        assertStore(next(activity), "com.wifianalyzer.speedtest.wifirouter.wifibooster");
    }

    @Test
    public void historyListsNewestFirstAndOpensDetail() {
        HistoryActivity empty = Robolectric.setupActivity(HistoryActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_view).getVisibility());
        // With times 1000 and 2000 the list shows the newest first, so the 2000 entry with count 3
        // is row 0 and the 1000 entry is row 1.
        new HistoryStore(app()).save(new HistoryBean(null, 1, "\n/old\n\nFinished.", 1000));
        new HistoryStore(app()).save(new HistoryBean(null, 3, "\n/new\n\nFinished.", 2000));
        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        RecyclerView list = list(activity, R.id.history_list);
        assertEquals("1 items deleted", text(row(list, 1), R.id.tv_clean_count));
        row(list, 0).performClick();
        Intent intent = next(activity);
        HistoryDetailActivity detail = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("3 items deleted", text(root, R.id.count_text));
        assertEquals(CommonUtils.formatDate(2000), text(root, R.id.time_text));
        // The detail shows the log without its leading newline.
        assertEquals("/new\n\nFinished.", text(root, R.id.path_text));
    }

    @Test
    public void apkManagerListsRefreshesSharesAndDeletes() throws Exception {
        File alpha = install("com.a.app", "alpha", 1024);
        File beta = install("com.b.app", "Beta", 2048);
        ApkManagerActivity activity = Robolectric.setupActivity(ApkManagerActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // the app under test has a launcher entry too
        await(() -> list.getAdapter().getItemCount() == 3);
        install("com.c.app", "Gamma", 1);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, as a pull gesture would; it depends on that field name in the support
        // library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.refresh_layout))).onRefresh();
        await(() -> list.getAdapter().getItemCount() == 4);
        // Laying the list out again binds the rows for the four items after the refresh.
        list(activity, R.id.recycler_view);
        assertEquals("alpha", text(row(list, 0), R.id.tv_title));
        assertEquals("1 KB", text(row(list, 0), R.id.tv_size));
        assertEquals("Beta", text(row(list, 1), R.id.tv_title));

        row(list, 1).findViewById(R.id.tv_share).performClick();
        // Sharing wraps the send intent in a chooser, so the send intent is read back from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) next(activity).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        confirm();
        // Deleting alpha's 1024-byte APK reports 1 KB and drops its row, leaving 3.
        closeSuccess("1 KB Deleted!");
        assertFalse(alpha.exists());
        assertEquals(3, list.getAdapter().getItemCount());

        // Once a card is present and no tree is stored, deleting beta waits for a tree pick before
        // the file goes.
        removableCard();
        list(activity, R.id.recycler_view);
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        confirm();
        assertTrue(beta.exists());
        pickTree(activity, "1234-5678:");
        await(() -> !beta.exists());
    }

    @Test
    public void appInfoActionsAndDeleteDropsRow() throws Exception {
        installStore();
        File apk = install("com.a.app", "alpha", 1024);
        ApkManagerActivity manager = Robolectric.setupActivity(ApkManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        // Two rows: the app under test and com.a.app.
        await(() -> list.getAdapter().getItemCount() == 2);
        row(list(manager, R.id.recycler_view), 0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(0, request.requestCode);
        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class, request.intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("alpha", text(root, R.id.tv_app_name));
        assertEquals("com.a.app", text(root, R.id.tv_pkg_name));
        assertEquals("1 KB", text(root, R.id.tv_size));
        assertEquals("1.0", text(root, R.id.tv_version_name));
        assertEquals(View.GONE, root.findViewById(R.id.cv_install_app).getVisibility());

        root.findViewById(R.id.cv_app_info).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(activity).getAction());
        root.findViewById(R.id.cv_google_play).performClick();
        assertStore(next(activity), "com.a.app");
        root.findViewById(R.id.cv_open_app).performClick();
        assertEquals("com.a.app", next(activity).getComponent().getPackageName());
        root.findViewById(R.id.cv_install_app).performClick();
        // without the unknown-sources permission the dialog leads to its settings page first
        confirm();
        Intent settings = next(activity);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Once installs are allowed and the settings screen returns, the install intent with the
        // APK MIME type is started.
        pm().setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("application/vnd.android.package-archive", next(activity).getType());
        root.findViewById(R.id.cv_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(activity).getAction());
        root.findViewById(R.id.cv_uninstall_app).performClick();
        assertFalse(apk.exists());

        // The APK is written again at 1024 bytes so the delete action has a file to remove.
        file(apk.getName(), 1024);
        root.findViewById(R.id.cv_delete_apk).performClick();
        confirm();
        // The delete finishes the screen when done, so the test waits for that.
        await(activity::isFinishing);
        assertFalse(apk.exists());
        assertEquals("1 KB Deleted!", ShadowToast.getTextOfLatestToast());
        // No loading dialog may still be showing once the screen finishes.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof LoadingDialog && shown.isShowing());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Passing the result back removes the row, leaving only the app under test.
        shadowOf(manager).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void largeFilesListsBigFilesDeletesAndOpensInfo() throws Exception {
        // 12 MB and exactly 10 MB are listed while one byte under 10 MB is not, so the cutoff is
        // 10 MB inclusive.
        File zip = file("a.zip", 12L << 20);
        File video = file("movies/b.mp4", 10L << 20);
        file("small.mp4", (10L << 20) - 1);
        ToolsLargeFilesActivity activity = Robolectric.setupActivity(ToolsLargeFilesActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 2);
        list(activity, R.id.recycler_view);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals("a.zip", text(row(list, 0), R.id.tv_title));
        assertEquals("12 MB", text(row(list, 0), R.id.tv_size));
        // The time column uses the same formatDate as the test, fed the file's modification time.
        assertEquals(CommonUtils.formatDate(video.lastModified()), text(row(list, 1), R.id.tv_time));
        // The header icon is the video drawable that FileIconResolver picks for mp4.
        assertEquals(R.drawable.ic_doc_video,
                shadowOf(((ImageView) row(list, 1).findViewById(R.id.im_header)).getDrawable()).getCreatedFromResId());

        row(list, 1).performClick();
        ShadowActivity.IntentForResult info = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ToolsFileInfoActivity.class.getName(), info.intent.getComponent().getClassName());
        // The info extra is equal to a new SystemFile for the same file and has the same hash.
        assertEquals(new SystemFile(video), info.intent.getSerializableExtra("info"));
        assertEquals(new SystemFile(video).hashCode(), info.intent.getSerializableExtra("info").hashCode());

        // With a card present, deleting the zip waits for the tree pick and then shows the success
        // dialog with its size.
        removableCard();
        row(list, 0).findViewById(R.id.im_delete).performClick();
        confirm();
        assertTrue(zip.exists());
        pickTree(activity, "1234-5678:");
        closeSuccess("12 MB Deleted!");
        assertFalse(zip.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void fileInfoOpensSharesAndDeleteDropsRow() throws Exception {
        File video = file("v.mp4", 10L << 20);
        ToolsLargeFilesActivity files = Robolectric.setupActivity(ToolsLargeFilesActivity.class);
        RecyclerView list = files.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 1);
        row(list(files, R.id.recycler_view), 0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(files).getNextStartedActivityForResult();
        ToolsFileInfoActivity activity = Robolectric.buildActivity(ToolsFileInfoActivity.class, request.intent).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("v.mp4", text(root, R.id.tv_name));
        assertEquals("10 MB", text(root, R.id.tv_size));
        assertEquals(CommonUtils.formatDate(video.lastModified()), text(root, R.id.tv_date));
        assertEquals(video.getPath(), text(root, R.id.tv_path));

        root.findViewById(R.id.bt_open).performClick();
        Intent open = next(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The view intent carries the URI that CommonUtils builds for the file.
        assertEquals(CommonUtils.getUriForFile(video), open.getData());
        root.findViewById(R.id.bt_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(activity).getAction());
        root.findViewById(R.id.bt_delete).performClick();
        confirm();
        // The delete finishes the screen when done, so the test waits for that before checking the
        // file.
        await(activity::isFinishing);
        assertFalse(video.exists());
        assertEquals("10 MB Deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        shadowOf(files).receiveResult(request.intent, Activity.RESULT_OK, null);
        // The returned result removes the only row, and the empty view becomes visible.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, files.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void resultScreenRevealsDeletedText() {
        ToolsNormalResultActivity activity = Robolectric.buildActivity(ToolsNormalResultActivity.class,
                new Intent(app(), ToolsNormalResultActivity.class).putExtra("name", "Large Files")
                        .putExtra("info", "12 MB")).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("Large Files", ((Toolbar) root.findViewById(R.id.tools_title)).getTitle());
        assertEquals("12 MB Deleted!", text(root, R.id.tv_result));
        // The result text is set but hidden at first; after 1.5 seconds of looper time the message
        // card and the text show and the result card is gone.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tv_result).getVisibility());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, root.findViewById(R.id.cv_message).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_result).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.cv_result).getVisibility());
    }

    @Test
    public void moreToolsOpenToolsAfterPermissionAndLogPromotions() {
        installStore();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Same order as the home tiles: the tapped tool opens only after a later grant, and the
        // tap logs a Discovery_Tools event.
        answer(activity, PERMISSION_DENIED);
        activity.findViewById(R.id.cv_large_file).performClick();
        assertNull(next(activity));
        answer(activity, PERMISSION_GRANTED);
        assertEquals(ToolsLargeFilesActivity.class.getName(), started(activity));
        assertTrue(ShadowMobclickAgent.events.contains("Discovery_Tools:large_file_cleaner"));

        shadowOf(app()).grantPermissions(READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.cv_clean_apk).performClick();
        assertEquals(ApkManagerActivity.class.getName(), started(activity));
        activity.findViewById(R.id.cv_speed_test).performClick();
        // A promotion tap opens the store page and logs the target package under the more-app
        // event.
        assertStore(next(activity), "com.speedtest.internetspeedtest.wifispeedtest");
        assertTrue(ShadowMobclickAgent.events.contains(
                "Promotion_More_App:com.speedtest.internetspeedtest.wifispeedtest"));
    }
}
