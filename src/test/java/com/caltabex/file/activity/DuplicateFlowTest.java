/*
 * Drives the duplicate finder's screens end to end under Robolectric, with files written into the
 * emulated external storage. Helpers write files, build activities from intents, group the scan on
 * the test thread and lay out the results list so its rows exist. Scans started by screens are
 * awaited by polling the main looper. The ScanManager singleton holds the grouped list that a
 * results screen reads by type number, so a test groups first and opens the screen after.
 */
package com.caltabex.file.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltabex.file.data.Duplicate;
import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.caltabex.file.helper.ScanManager;
import com.caltabex.file.listener.OnScanFinishedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The fast scan, the duplicate results, the delete result, file info, the full scan, and the
 * type names the results pass to the delete result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DuplicateFlowTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Parent folders are created so paths like DCIM/a.jpg work; files written with equal text have
     * equal content and so group together.
     */
    private static File write(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /** Waits for the next activity this one starts, as scans start it from another thread. */
    private static Intent next(Activity activity) throws Exception {
        Intent next = null;
        // Polls up to 500 times at 10 ms, about five seconds, running posted main-looper work each
        // time; it returns null if nothing was started in that time.
        for (int i = 0; i < 500 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return next;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent typeIntent(Class<?> type, int fileType) {
        return new Intent(context, type).putExtra("type", fileType);
    }

    /** Scans and groups as FastAnimationActivity does, on this thread. */
    private static ArrayList<Object> group(final int type) {
        // getDuplicates is read right after this call, so it holds the groups only if the listener
        // has already run by then.
        ScanManager.getInstance().asyncScanFiles(new OnScanFinishedListener() {
            @Override
            public void onScanFinished() {
                ScanManager.getInstance().findDuplicates(type);
            }
        });
        return ScanManager.getInstance().getDuplicates(type);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(DuplicateResultActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // measure(0, 0) passes unspecified specs, and the 1000 by 5000 layout binds enough rows;
        // without a layout pass findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void fastScanGroupsSameContentOnlyAndForwardsWhenNone() throws Exception {
        // a and b share content across two image extensions, c differs, and d is the only audio
        // file, so type 1 yields one group and type 2 none.
        File a = write("DCIM/a.jpg", "same");
        File b = write("DCIM/b.png", "same");
        write("DCIM/c.jpg", "diff");
        write("Music/d.mp3", "solo");

        Intent result = next(start(FastAnimationActivity.class, typeIntent(FastAnimationActivity.class, 1)));
        assertEquals(DuplicateResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("type", 0));
        ArrayList<Object> items = ScanManager.getInstance().getDuplicates(1);
        // The list is flat, with an Integer header before a group and then its Duplicate entries,
        // so one pair gives three items.
        assertEquals(3, items.size());
        assertEquals(1, items.get(0));
        assertEquals(a, ((Duplicate) items.get(1)).getFile());
        assertEquals(b, ((Duplicate) items.get(2)).getFile());

        // With no audio duplicates the fast scan still forwards to the results screen, which in
        // turn forwards straight to the delete result with the no-duplicates text.
        Intent none = next(start(FastAnimationActivity.class, typeIntent(FastAnimationActivity.class, 2)));
        Intent deleteResult = next(start(DuplicateResultActivity.class, none));
        assertEquals(DeleteResultActivity.class.getName(), deleteResult.getComponent().getClassName());
        assertEquals("No Duplicate Files Found", deleteResult.getStringExtra("info"));
    }

    @Test
    public void resultsCheckAllButFirstSummarizeAndDeleteChecked() throws Exception {
        File a = write("a.jpg", "aaaa");
        File b = write("b.jpg", "aaaa");
        File c = write("c.jpg", "aaaa");
        File d = write("d.jpg", "bb");
        File e = write("e.jpg", "bb");
        // A Duplicate is checked unless it directly follows a header. Two groups, of three files
        // and two files, give 2 headers plus 5 entries, which is 7 items.
        ArrayList<Object> items = group(1);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Duplicate) {
                assertEquals(!(items.get(i - 1) instanceof Integer), ((Duplicate) items.get(i)).isChecked());
            }
        }
        assertEquals(7, items.size());

        DuplicateResultActivity activity = start(DuplicateResultActivity.class, typeIntent(DuplicateResultActivity.class, 1));
        // Checked are b and c at 4 bytes each and e at 2 bytes: 3 files and 4 + 4 + 2 = 10 bytes.
        assertEquals("(3 File(s), 10 B size)", text(activity, R.id.tv_summary));
        // unchecks c, the last of the four-byte group
        int position = items.indexOf(find(items, c));
        row(activity, position).findViewById(R.id.cb_check).performClick();
        // After c is unchecked, b and e remain: 2 files and 4 + 2 = 6 bytes.
        assertEquals("(2 File(s), 6 B size)", text(activity, R.id.tv_summary));

        activity.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete finishes off the main thread, so the loop waits, up to about five seconds,
        // until the latest dialog is the one with a title view.
        Dialog done = null;
        for (int i = 0; i < 500 && (done = ShadowDialog.getLatestDialog()).findViewById(R.id.tv_title) == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("2 File Removed", ((TextView) done.findViewById(R.id.tv_title)).getText().toString());
        // Only checked files are removed; the unchecked first files a and d, and the unchecked c,
        // survive.
        assertTrue(a.exists() && c.exists() && d.exists());
        assertFalse(b.exists() || e.exists());

        // With b and e gone, no remaining entry is checked, so a second press is refused with a
        // toast.
        activity.findViewById(R.id.btn_delete).performClick();
        assertEquals("Cannot delete, all items are unchecked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteResultTitlesRevealsInfoAndOpensWiFiApp() {
        // The type extra here is a file type's display name, and the delete result picks its
        // toolbar title from it.
        Intent intent = new Intent(context, DeleteResultActivity.class)
                .putExtra("type", context.getString(R.string.images)).putExtra("info", "2 File Removed");
        DeleteResultActivity activity = start(DeleteResultActivity.class, intent);
        assertEquals(context.getString(R.string.scan_image_file), activity.getSupportActionBar().getTitle());
        TextView info = activity.findViewById(R.id.tv_info);
        // The info text starts invisible and appears once two seconds of main-looper time have
        // run.
        assertEquals(View.INVISIBLE, info.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("2 File Removed", info.getText().toString());

        // Registers a launcher activity for the package so the Wi-Fi card can resolve and start
        // it.
        String wifi = "com.wifi.booster.wifi.manager.speedtest.wifianalyzer";
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        ComponentName launcher = new ComponentName(wifi, wifi + ".Main");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
        activity.findViewById(R.id.cv_wifi).performClick();
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void fileInfoDeleteDropsTheRowAndUpdatesSummary() throws Exception {
        write("a.jpg", "aaaa");
        File b = write("b.jpg", "aaaa");
        write("c.jpg", "aaaa");
        ArrayList<Object> items = group(1);
        DuplicateResultActivity results = start(DuplicateResultActivity.class, typeIntent(DuplicateResultActivity.class, 1));
        // Position 2 is b, after the header at 0 and a at 1.
        row(results, 2).performClick();
        // File info is started for a result, so the results screen can drop the row when it comes
        // back with RESULT_OK.
        Intent intent = shadowOf(results).getNextStartedActivityForResult().intent;
        assertEquals(FileInfoActivity.class.getName(), intent.getComponent().getClassName());

        FileInfoActivity info = start(FileInfoActivity.class, intent);
        assertEquals("b.jpg", text(info, R.id.tv_name));
        assertEquals(b.getPath(), text(info, R.id.tv_path));
        info.findViewById(R.id.bt_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the confirmed delete has finished the info screen.
        for (int i = 0; i < 500 && !info.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(b.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        // Delivering the result removes b from the shared list in place. Header, a and c remain,
        // and only c is checked: 1 file of 4 bytes.
        shadowOf(results).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(3, items.size());
        assertEquals(null, find(items, b));
        assertEquals("(1 File(s), 4 B size)", text(results, R.id.tv_summary));
    }

    @Test
    public void fullScanCountsEachTypeAndOpensItsResults() throws Exception {
        write("a.jpg", "image");
        write("b.jpg", "image");
        write("c.pdf", "paper");
        write("d.txt", "paper");
        write("e.doc", "paper");
        // The full scan forwards to the overall results, whose rows count files by type.
        Intent intent = next(start(ScanAnimationActivity.class, new Intent(context, ScanAnimationActivity.class)));
        assertEquals(ScanResultActivity.class.getName(), intent.getComponent().getClassName());

        ScanResultActivity activity = start(ScanResultActivity.class, intent);
        LinearLayout rows = activity.findViewById(R.id.ll_result);
        String[] texts = new String[5];
        for (int i = 0; i < 5; i++) {
            texts[i] = ((TextView) rows.getChildAt(i)).getText().toString();
        }
        // Two images, then pdf, txt and doc counted as documents, and all five files in the last
        // row; audio and video have none.
        assertEquals(Arrays.asList("Images (2)", "Audios (0)", "Videos (0)", "Documents (3)", "All Files (5)"),
                Arrays.asList(texts));
        // The fourth row, documents, opens the results for type 4.
        rows.getChildAt(3).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DuplicateResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("type", 0));
    }

    @Test
    public void emptyResultsPassTypeNamesTheDeleteResultTitlesBy() throws Exception {
        // Indexed by type minus one, from 1 for images to 5 for all files.
        int[] titles = {R.string.scan_image_file, R.string.scan_audio_file, R.string.scan_video_file,
                R.string.scan_doc_file, R.string.scan_all_file};
        for (int type = 1; type <= 5; type++) {
            // No files were written in this test, so each type groups to nothing and the results
            // screen forwards to the delete result, passing that type's name.
            group(type);
            Intent forward = next(start(DuplicateResultActivity.class, typeIntent(DuplicateResultActivity.class, type)));
            DeleteResultActivity activity = start(DeleteResultActivity.class, forward);
            assertEquals(context.getString(titles[type - 1]), activity.getSupportActionBar().getTitle());
        }
    }

    /**
     * Header Integers are skipped; null means no Duplicate holds the file.
     */
    private static Duplicate find(ArrayList<Object> items, File file) {
        for (Object item : items) {
            if (item instanceof Duplicate && ((Duplicate) item).getFile().equals(file)) {
                return (Duplicate) item;
            }
        }
        return null;
    }
}
