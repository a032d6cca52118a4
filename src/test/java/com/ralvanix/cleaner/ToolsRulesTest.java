/*
 * Robolectric tests that pin down the rules behind the tool screens, using the real app classes.
 * They cover what the folder cleaner leaves alone and how it reports, how sizes are formatted,
 * which SD-card tree URIs are accepted, deletion that waits for a card-root pick, history read
 * back verbatim and newest first, and installed apps paged in batches. Helpers from ToolsJobsTest
 * create files and a removable card, answer dialogs and tree picks, and poll with await until a
 * condition holds.
 */
package com.ralvanix.cleaner;

import static com.ralvanix.cleaner.ToolsJobsTest.app;
import static com.ralvanix.cleaner.ToolsJobsTest.await;
import static com.ralvanix.cleaner.ToolsJobsTest.confirm;
import static com.ralvanix.cleaner.ToolsJobsTest.file;
import static com.ralvanix.cleaner.ToolsJobsTest.install;
import static com.ralvanix.cleaner.ToolsJobsTest.next;
import static com.ralvanix.cleaner.ToolsJobsTest.pickTree;
import static com.ralvanix.cleaner.ToolsJobsTest.removableCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.ralvanix.cleaner.activity.emptyfolder.ToolsCleanActivity;
import com.ralvanix.cleaner.activity.largefile.ToolsFileInfoActivity;
import com.ralvanix.cleaner.data.ApkModel;
import com.ralvanix.cleaner.data.HistoryBean;
import com.ralvanix.cleaner.data.HistoryStore;
import com.ralvanix.cleaner.data.SystemFile;
import com.ralvanix.cleaner.repository.ApkRepository;
import com.ralvanix.cleaner.util.CommonUtils;
import com.ralvanix.cleaner.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import io.reactivex.observers.TestObserver;

/**
 * The rules the tool jobs rest on: what the cleaner skips and counts, size and tree checks, the
 * rejected SD-card pick, the history order and the APK batches.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsRulesTest {

    @Test
    public void cleanSkipsSystemFoldersAndClosesWhenNothingIsDeleted() throws Exception {
        // Both folders are created under external storage, and the test expects the cleaner to
        // leave both of them in place.
        File root = Environment.getExternalStorageDirectory();
        File data = new File(root, "Android/data/x");
        File lost = new File(root, "LOST.DIR");
        data.mkdirs();
        lost.mkdirs();
        ToolsCleanActivity activity = Robolectric.setupActivity(ToolsCleanActivity.class);
        // The activity finishes itself when its job ends, so waiting for that point fixes the
        // result text and the next intent before anything is asserted.
        await(activity::isFinishing);
        assertTrue(data.exists() && lost.exists());
        assertEquals("0 items deleted", ((TextView) activity.findViewById(R.id.result_text)).getText().toString());
        // The activity started next receives a HistoryBean recording that no items were deleted.
        assertEquals(0, ((HistoryBean) next(activity).getParcelableExtra("history")).getCount());
    }

    @Test
    public void sizeTextAndSdCardTreeChecks() {
        assertEquals("0 B", CommonUtils.formatSize(0));
        assertEquals("1023 B", CommonUtils.formatSize(1023));
        // 1536 / 1024 = 1.5, which is shown with one decimal place.
        assertEquals("1.5 KB", CommonUtils.formatSize(1536));
        // 10 << 20 = 10,485,760 bytes, exactly 10 MB, which is printed with no decimal.
        assertEquals("10 MB", CommonUtils.formatSize(10L << 20));
        // 1 << 50 bytes is 1024 TB, so TB is expected to be the largest unit.
        assertEquals("1024 TB", CommonUtils.formatSize(1L << 50));
        assertFalse(CommonUtils.isValidSdCardUri(null));
        // A foreign authority is rejected even though its id looks like a card root.
        assertFalse(CommonUtils.isValidSdCardUri(Uri.parse("content://other/tree/1234-5678%3A")));
        // The primary volume is internal storage, not the card.
        assertFalse(CommonUtils.isValidSdCardUri(tree("primary:")));
        // A folder inside the card is rejected; only the volume root passes.
        assertFalse(CommonUtils.isValidSdCardUri(tree("1234-5678:DCIM")));
        assertTrue(CommonUtils.isValidSdCardUri(tree("1234-5678:")));
    }

    private static Uri tree(String id) {
        // Uri.encode turns the colon into %3A, matching the form in the raw URI above.
        return Uri.parse("content://com.android.externalstorage.documents/tree/" + Uri.encode(id));
    }

    @Test
    public void fileInfoDeletesOnlyAfterAValidTreePick() throws Exception {
        File video = file("v.mp4", 10L << 20);
        // With a removable card present, deleting needs a granted tree pick.
        removableCard();
        ToolsFileInfoActivity activity = Robolectric.buildActivity(ToolsFileInfoActivity.class,
                new Intent(app(), ToolsFileInfoActivity.class).putExtra("info", new SystemFile(video))).setup().get();
        activity.findViewById(R.id.bt_delete).performClick();
        confirm();
        pickTree(activity, "primary:");
        assertEquals("Please Select Right SD Card.", ShadowToast.getTextOfLatestToast());
        // A rejected pick leaves the stored sdCardUri empty, so the default "x" is not returned.
        assertEquals("", Preferences.getInstance().getDefaultString("sdCardUri", "x"));
        assertTrue(video.exists());
        assertFalse(activity.isFinishing());

        // The rejected pick kept the activity open, so delete and confirm are repeated with the
        // card root.
        activity.findViewById(R.id.bt_delete).performClick();
        confirm();
        pickTree(activity, "1234-5678:");
        await(activity::isFinishing);
        assertFalse(video.exists());
    }

    @Test
    public void historyKeepsValuesVerbatimNewestFirst() {
        HistoryStore store = new HistoryStore(app());
        // Quotes and SQL-like text check that paths come back exactly as saved.
        store.save(new HistoryBean(null, 1, "it's \"a\"", 5));
        store.save(new HistoryBean(null, 2, "b'); DROP TABLE history; --", 5));
        store.save(new HistoryBean(null, 3, "c", 1));
        List<HistoryBean> list = store.loadAll();
        assertEquals(3, list.size());
        // Order follows the fourth argument descending, with later saves first on ties: 5, 5, 1
        // gives b, it's, c.
        assertEquals("b'); DROP TABLE history; --", list.get(0).getPath());
        assertEquals("it's \"a\"", list.get(1).getPath());
        assertEquals(3, list.get(2).getCount());
    }

    @Test
    public void installedAppsComeInBatchesOfAtMostTheLimit() throws Exception {
        install("com.a.app", "alpha", 1);
        install("com.b.app", "beta", 1);
        // installed without a launcher entry
        PackageInfo hidden = new PackageInfo();
        hidden.packageName = "com.hidden";
        // A package installed with no launcher entry, which is expected not to appear in the
        // results.
        shadowOf(app().getPackageManager()).installPackage(hidden);
        // load(2) emits lists of at most two items: alpha, beta and the app under test make three,
        // split 2 + 1.
        TestObserver<List<ApkModel>> observer = ApkRepository.installedApps().load(2).test();
        // The load runs asynchronously, so the test polls until the stream ends.
        await(() -> observer.isTerminated());
        observer.assertComplete();
        // the app under test is listed too
        assertEquals(2, observer.values().size());
        assertEquals(2, observer.values().get(0).size());
        assertEquals(1, observer.values().get(1).size());
    }
}
