/*
 * Finds and deletes empty folders on primary external storage and on the secondary storage root,
 * using a background thread. It builds a text log of deleted and failed paths as it goes. The
 * worker writes the volatile fields output and currentStatus, then signals CleanHandler, which
 * runs updateUi on the main thread to copy them into the views. Once the log ends with
 * "Finished.", showResult counts the deletions, saves a HistoryBean through HistoryStore and opens
 * the result screen. Pressing back sets cancelled, which stops the recursion and the repeated
 * passes.
 */
package com.ralvanix.cleaner.activity.emptyfolder;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.ralvanix.cleaner.data.HistoryBean;
import com.ralvanix.cleaner.data.HistoryStore;
import com.ralvanix.cleaner.databinding.ActivityCleanLogBinding;
import com.ralvanix.cleaner.util.CommonUtils;
import com.ralvanix.cleaner.util.IntentNavigator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;

public class ToolsCleanActivity extends BaseToolsActivity<ActivityCleanLogBinding> {

    /**
     * Run log with one path per line and failed paths suffixed " : Failed", ending with a blank
     * line and "Finished.". The worker writes it and updateUi reads it, and scanDirectory replaces
     * the whole buffer with a sorted copy.
     */
    private volatile StringBuffer output = new StringBuffer();
    /**
     * Path currently being checked; reset to "" at the end, which hides the status view.
     */
    private volatile String currentStatus = "";
    /**
     * Ensures showResult runs once, even though many later messages still see the finished log.
     */
    private boolean resultShown = false;
    private boolean scanning = false;
    /**
     * Written on the main thread and polled by the worker; volatile so the worker sees the change.
     */
    private volatile boolean cancelled = false;
    private HistoryBean history;

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.empty_folder_cleaner);
    }

    @Override
    protected void readIntent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        startClean();
    }

    @Override
    protected void initListeners() {

    }


    // Stops the running scan before leaving
    @Override
    public void onBackPressed() {
        cancelled = true;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Each root is rescanned until a pass leaves the log length unchanged, because deleting a
     * folder can leave its parent empty. For a/b with b empty, pass one deletes b and pass two
     * deletes a. Pass three adds nothing and ends the loop. A failed folder is logged again on
     * each pass, but the duplicate is dropped in scanDirectory, so it does not keep the loop
     * going.
     */
    private void startClean() {
        binding.progressBar.setVisibility(View.VISIBLE);
        output.setLength(0);
        currentStatus = "";
        final CleanHandler handler = new CleanHandler(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int lengthBefore;
                do {
                    lengthBefore = output.length();
                    scanDirectory(Environment.getExternalStorageDirectory().toString(), handler);
                } while (output.length() != lengthBefore && !cancelled);

                do {
                    lengthBefore = output.length();
                    // A null secondary path is ignored by scanDirectory, so this loop then runs
                    // once.
                    scanDirectory(getSecondaryStoragePath(), handler);
                } while (output.length() != lengthBefore && !cancelled);

                // updateUi watches for this exact ending to trigger showResult.
                output.append("\n\n").append("Finished.");
                currentStatus = "";
                // This last message carries an empty status, which makes updateUi hide the status
                // line.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Skips null paths, Android/data folders and LOST.DIR. A folder whose listing is empty is
     * deleted and logged. Otherwise it recurses into each readable, writable subfolder, so files
     * themselves are never deleted. A null listing leaves the log untouched.
     */
    public void scanDirectory(String dir, Handler msgHandler) {
        if (dir == null || dir.endsWith("/Android/data") || dir.endsWith("LOST.DIR")) {
            return;
        }
        File[] filesAbsolute;
        currentStatus = "Checking: " + dir;
        msgHandler.sendEmptyMessage(0);
        filesAbsolute = new File(dir).listFiles();
        if (filesAbsolute != null) {
            if (filesAbsolute.length == 0) {
                if (new File(dir).delete()) {
                    // Adds a newline first because the re-sorted log does not end with one.
                    if (!output.toString().endsWith("\n"))
                        output.append("\n");
                    output.append(dir);
                } else {
                    if (!output.toString().endsWith("\n"))
                        output.append("\n");
                    output.append(dir).append(" : Failed");
                }
                msgHandler.sendEmptyMessage(0);
            } else {
                for (File file_absolute : filesAbsolute) {
                    if (cancelled) break;
                    if (file_absolute.isDirectory() && !file_absolute.isFile()
                            && file_absolute.canRead() && file_absolute.canWrite()) {
                        scanDirectory(file_absolute.getAbsolutePath(), msgHandler);
                    }
                }
            }
            // Sorts the log lines and drops duplicates
            TreeSet<String> treeSet = new TreeSet<String>(new HashSet<String>(Arrays.asList(output.toString().split("\n"))));
            StringBuffer sb = new StringBuffer();
            boolean first = true;
            for (String s : treeSet) {
                // If cancelled, the rebuilt log is cut short; showResult does not run because
                // updateUi checks cancelled.
                if (cancelled) break;
                if (first) {
                    first = false;
                } else {
                    sb.append("\n");
                }
                sb.append(s);
            }
            // The reference is swapped rather than edited, and output is volatile so the main
            // thread reads the latest buffer.
            output = sb;
        }
    }

    /**
     * Below KitKat this defers to CommonUtils. Otherwise it takes this app's files folder on the
     * second storage volume and cuts the path just before "Android":
     * /storage/sdcard1/Android/data/x/files becomes /storage/sdcard1. Returns null when there is
     * no second volume or it is unavailable.
     */
    public String getSecondaryStoragePath() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return CommonUtils.getExternalSdcardPath();
        }

        File[] files = getExternalFilesDirs("");
        if (files.length > 1) {
            if (files[1] != null) {
                String tempPath = files[1].getAbsolutePath();
                return tempPath.substring(0, tempPath.indexOf("Android") - 1);
            }
        }
        return null;
    }

    /**
     * Returns early when neither the status nor the log has changed, which absorbs the per-folder
     * messages the scanner sends.
     */
    public void updateUi(Message msg) {
        if (currentStatus.equals(binding.statusText.getText().toString()) &&
                output.toString().equals(binding.logText.getText().toString())) {
            return;
        }

        binding.statusText.setText(currentStatus);
        binding.logText.setText(output);
        if (currentStatus.equals("")) {
            binding.statusText.setVisibility(View.GONE);
        } else {
            binding.statusText.setVisibility(View.VISIBLE);
        }
        // The result is shown once and never after a cancel; while scanning, the result text stays
        // hidden.
        if (output.toString().endsWith("Finished.")) {
            if (!resultShown && !cancelled) {
                resultShown = true;
                showResult();
            }
        } else {
            binding.resultText.setVisibility(View.GONE);
        }
        // Posted so the scroll runs after the new text is laid out, keeping the latest lines in
        // view.
        binding.scrollView.post(new Runnable() {
            @Override
            public void run() {
                binding.scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void showResult() {
        String[] lines = output.toString().split("\r\n|\r|\n");
        // Leaves out the empty lines, the closing "Finished." line and the folders that failed
        int count = lines.length - 3;
        // Example: the log "\n/a\n/b : Failed\n\nFinished." splits into 5 lines, giving 5 - 3 = 2,
        // and the one failed line brings the count to 1.
        for (String line : lines) {
            if (line.endsWith(" : Failed")) {
                count--;
            }
        }
        binding.resultText.setVisibility(View.VISIBLE);
        binding.resultText.setText(count + " items deleted");
        binding.progressBar.setVisibility(View.GONE);
        saveHistory(count, output.toString());
    }

    /**
     * Stores the bean and always opens the result screen. With zero deletions this screen also
     * finishes, so going back from the result skips it.
     */
    private void saveHistory(int count, String output){
        history = new HistoryBean(null, count, output, System.currentTimeMillis());
        new HistoryStore(this).save(history);
        IntentNavigator.startEmptyFolderResult(this, history);
        if (count == 0) {
            finish();
        }
    }

    public void onDetailClick(View view) {
        IntentNavigator.startHistoryDetail(this, history);
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep a closed
     * activity alive. Messages that arrive after the activity is collected are dropped.
     */
    public static class CleanHandler extends Handler {

        private final WeakReference<ToolsCleanActivity> activityRef;

        public CleanHandler(ToolsCleanActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ToolsCleanActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateUi(msg);
            }
        }
    }
}
