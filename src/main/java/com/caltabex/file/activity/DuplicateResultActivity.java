/*
 * Lists the duplicate files that ScanManager found for one file type, lets the user check entries,
 * and deletes the checked files. If no duplicates exist, it opens the delete result screen with a
 * "No Duplicate Files Found" message and finishes. Adapter change callbacks keep a summary up to
 * date; it counts checked files that still exist and their total size. Deletion runs in order: a
 * confirmation dialog, an optional SD card permission request (result code 100), and
 * removeCheckedItems on the UI thread, which removes the checked entries from the list. Next,
 * DeleteFilesTask deletes each file in the background and also removes it from DisplayUtils' size
 * map. Last, showResultWithAd shows a success dialog, sometimes after an interstitial ad.
 */
package com.caltabex.file.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adlib.core.ads.InterstitialAdManager;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.caltabex.file.adapter.DuplicateAdapter;
import com.caltabex.file.binding.DuplicateResultBinding;
import com.caltabex.file.helper.DisplayUtils;
import com.ralvanix.cleaner.util.DebugLog;
import com.caltabex.file.helper.Navigator;
import com.caltabex.file.helper.Preferences;
import com.caltabex.file.helper.ScanManager;
import com.caltabex.file.helper.ToastUtils;
import com.caltabex.file.data.Duplicate;
import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.caltabex.file.listener.OnItemsChangedListener;
import com.ralvanix.cleaner.activity.MainJunkActivity;
import com.ralvanix.cleaner.util.CommonUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DuplicateResultActivity extends BaseToolsActivity<DuplicateResultBinding> implements
        OnItemsChangedListener {

    /**
     * Type code from the intent extra "type". Values 1 to 4 pick specific titles, and 5, the
     * default 0 or any other value gives the all-files title.
     */
    private int fileType;
    private DuplicateAdapter adapter;
    /**
     * Mixed list shared with the adapter. Every loop here acts only on Duplicate entries and skips
     * objects of other types.
     */
    private ArrayList<Object> items;
    /**
     * Set on back press and read by DeleteFilesTask's loops, so the remaining deletions stop. It
     * is never reset.
     */
    private boolean cancelled = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duplicate_result;
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected String getTitleText() {
        String title;
        switch(fileType) {
            case 1:
                title = getString(R.string.scan_image_file);
                break;
            case 2:
                title = getString(R.string.scan_audio_file);
                break;
            case 3:
                title = getString(R.string.scan_video_file);
                break;
            case 4:
                title = getString(R.string.scan_doc_file);
                break;
            case 5:
            default:
                title = getString(R.string.scan_all_file);
                break;
        }
        return title;
    }

    @Override
    protected void readIntent() {
        fileType = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        items = ScanManager.getInstance().getDuplicates(fileType);
        // The early return means adapter is never created on this path. Later code checks adapter
        // for null before setData.
        if (items.size() == 0) {
            Navigator.startDeleteResult(this, DisplayUtils.getTypeName(fileType), "No Duplicate Files Found");
            finish();
            return;
        }
        adapter = new DuplicateAdapter(this, DisplayUtils.getTypeName(fileType), items, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        updateSummary();
    }

    @Override
    public void onItemsChanged() {
        updateSummary();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelled = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 0 with RESULT_OK drops the entry at the adapter's last clicked
            // position. The range check ignores an out-of-range position.
            if (requestCode == 0 && resultCode == RESULT_OK) {
                int position = adapter.getClickedPosition();
                if (position >= 0 && position < items.size()) {
                    items.remove(position);
                }
                if (adapter != null) {
                    adapter.setData(items);
                }
                updateSummary();
            }

            // Request code 100 is the SD card tree picker. Any URI other than an SD card root is
            // rejected and the stored URI is cleared. That keeps the non-empty check in
            // onDeleteClick meaningful.
            if (requestCode == 100 && resultCode == RESULT_OK && CommonUtils.storeSdCardTree(this, data)) {
                deleteChecked();
            }
        } catch (Exception e) {
            DebugLog.logDebug(Log.getStackTraceString(e));
        }
    }

    public void updateSummary() {
        // An empty list leaves the previous summary text as it was.
        if (items.size() == 0) {
            return;
        }

        long totalSize = 0;
        int totalFiles = 0;
        for (Object item : items) {
            if (item instanceof Duplicate) {
                Duplicate duplicate = (Duplicate) item;
                // Only checked files that still exist on disk are counted. For example, if three
                // entries are checked and one was removed outside the app, the result is "(2
                // File(s), <size of those two> size)".
                if (duplicate.isChecked() && duplicate.getFile().exists()) {
                    totalFiles += 1;
                    totalSize += duplicate.getFile().length();
                }
            }
        }
        binding.tvSummary.setText("(" + totalFiles + " File(s), " + CommonUtils.formatSize(totalSize)
                + " size)");
    }

    public void onDeleteClick(View view) {
        // Stops before the dialog when no Duplicate entry is checked.
        if (isNothingChecked()) {
            ToastUtils.showToast("Cannot delete, all items are unchecked");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_title);
        builder.setMessage(R.string.are_you_sure_to_delete);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Before Lollipop, deletion starts directly. On Lollipop and later, a stored
                // "sdCardUri" preference also skips the prompt. Otherwise the permission is
                // requested only when needsSdCardPermission says so, and deletion then continues
                // from onActivityResult with request code 100.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (!Preferences.getInstance().getDefaultString("sdCardUri", "").equals("")) {
                        deleteChecked();
                    } else {
                        if (CommonUtils.needsSdCardPermission()) {
                            CommonUtils.requestSdCardPermission(DuplicateResultActivity.this);
                        } else {
                            deleteChecked();
                        }
                    }
                } else {
                    deleteChecked();
                }
            }
        });

        builder.show();
    }

    /**
     * Also returns true for an empty list or a list with no Duplicate entries. It scans the whole
     * list and does not stop at the first checked entry.
     */
    private boolean isNothingChecked() {
        boolean nothingChecked = true;
        for (Object item : items) {
            if (item instanceof Duplicate && ((Duplicate)item).isChecked()) {
                nothingChecked = false;
            }
        }

        return nothingChecked;
    }

    private ArrayList<File> removeCheckedItems() {
        ArrayList<File> files = new ArrayList<>();
        // Walks backwards so that removing index i does not shift entries not yet visited. For
        // example, with entries 2 and 3 checked, 3 is removed first and index 2 still points at
        // the right entry. The returned files are in reverse list order.
        for (int i = items.size() - 1; i >= 0; --i) {
            if (items.get(i) instanceof Duplicate) {
                Duplicate duplicate = (Duplicate) items.get(i);
                if (duplicate.isChecked()) {
                    try {
                        items.remove(i);
                        files.add(duplicate.getFile());
                    } catch (Exception e) {
                        DebugLog.logDebug(Log.getStackTraceString(e));
                    }
                }
            }
        }

        // The list and summary are updated before any file is deleted, so the checked entries
        // leave the screen whether or not the later deletion succeeds.
        if (adapter != null) {
            adapter.setData(items);
        }
        updateSummary();

        return files;
    }

    public void deleteChecked() {
        ArrayList<File> removedFiles = new ArrayList<>();
        // removeCheckedItems runs synchronously on the UI thread. Only the background task touches
        // the file system.
        startDeleteTask(DisplayUtils.getTypeName(fileType), removeCheckedItems(), removedFiles);
    }

    public void startDeleteTask(String categoryKey, ArrayList<File> files,
                                ArrayList<File> removedFiles) {
        new DeleteFilesTask(categoryKey, files, removedFiles).execute();
    }

    private class DeleteFilesTask extends AsyncTask<Void, Void, Integer> {

        /**
         * showResult reads this reference to skip the result dialog when the activity has been
         * collected or is finishing.
         */
        private final WeakReference<DuplicateResultActivity> activityRef;

        String categoryKey;
        ArrayList<File> files;
        ArrayList<File> removedFiles;

        public DeleteFilesTask(String categoryKey, ArrayList<File> files,
                               ArrayList<File> removedFiles) {
            this.categoryKey = categoryKey;
            this.files = files;
            this.removedFiles = removedFiles;
            activityRef = new WeakReference<>(DuplicateResultActivity.this);
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Integer doInBackground(Void... unused) {
            // The count starts at 1, so deleting N files returns N + 1, and showResult subtracts
            // 1 to report N. The early return gives 1, which shows as "0 File Removed". Only the
            // files that were really deleted are counted.
            int count = 1;
            // With no category key or list, the task returns 1, which shows as zero files removed.
            if (categoryKey == null || items == null) {
                return count;
            }
            Iterator<File> iterator = files.iterator();
            // Stops between files once back has been pressed. Files not yet reached are left on
            // disk, even though their entries were already removed from the list.
            while(iterator.hasNext() && !cancelled) {
                if (deleteFile(iterator.next())) {
                    ++count;
                }
            }

            return count;
        }

        /**
         * Looks up the group of same-size files for this category, deletes the entry whose path
         * matches, and removes it from the group so the map stops listing it. It returns false
         * when there is no map, no group for the file's length, no path match, or the delete
         * fails. file.length() is read before deletion because it is the map key.
         */
        private boolean deleteFile(File file) {
            boolean deleted = false;
            HashMap<Long, ArrayList<File>> categoryMap =
                    DisplayUtils.getSizeMap(categoryKey, file);
            if (categoryMap != null) {
                ArrayList<File> filelist = categoryMap.get(file.length());
                if (filelist != null && filelist.size() > 0) {
                    int i = 0;
                    // After a successful removal, continue skips the increment, because the next
                    // entry has shifted into index i.
                    while (i < filelist.size() && cancelled == false) {
                        if (filelist.get(i).getPath().equals(file.getPath())) {
                            File fl = filelist.get(i);
                            try {
                                deleted = CommonUtils.deleteFile(fl, DuplicateResultActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The matching entry is dropped only when deletion succeeded
                            if (deleted) {
                                filelist.remove(i);
                                continue;
                            }
                        }
                        ++i;
                    }
                }
            }
            return deleted;
        }

        /**
         * Runs on the main thread after doInBackground and passes the raw count on.
         */
        protected void onPostExecute(Integer filesDeleted) {
            showResult(filesDeleted);
        }

        protected void showResult(Integer filesDeleted) {
            try {
                if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                    String summary = new StringBuilder().append((filesDeleted - 1)).append(" File Removed")
                            .toString();
                    showResultWithAd(activityRef.get(), summary);
                }
            } catch (Exception e) {
                DebugLog.logDebug(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Shows an interstitial ad first on roughly half of the calls, depending on the current time.
     **/
    public void showResultWithAd(final BaseToolsActivity activity, final String summary) {
        // Whether the interstitial is closed or fails, the flow goes to finishAndShowResult, so
        // the success dialog appears either way.
        long cur = System.currentTimeMillis();
        if (cur % 2 == 0) {
            InterstitialAdManager.getInstance().showAd(new InterstitialAdManager.AdLoadListener() {
                @Override
                public void onAdClosed() {
                    finishAndShowResult(activity, summary);
                }

                @Override
                public void onAdFailed() {
                    finishAndShowResult(activity, summary);
                }
            });
        } else {
            finishAndShowResult(activity, summary);
        }
    }

    /**
     * hideLoading ends the loading state that onPreExecute started, before the success dialog
     * appears.
     */
    private void finishAndShowResult(BaseToolsActivity activity, String summary) {
        activity.hideLoading();
        showSuccessDialog(activity, summary);
    }

    private void showSuccessDialog(final BaseToolsActivity activity, String title) {
        // Building a dialog on a finishing activity is avoided by returning early. In that case no
        // summary is shown.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, R.style.dialog);
        View cv_app = LayoutInflater.from(activity).inflate(R.layout.lv_delete_success, null);
        builder.setView(cv_app);
        final Dialog dialog = builder.create();
        dialog.show();
        // The views come from the inflated cv_app, so they can be looked up after show() has
        // already displayed the dialog.
        TextView textView = cv_app.findViewById(R.id.tv_title);
        textView.setText(title);
        CardView cv_app_ad = cv_app.findViewById(R.id.cv_app_ad);
        cv_app_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first package when it is installed. Otherwise it opens the second
                // package or its store page.
                if (MainJunkActivity.isAppInstalled(activity, "com.wifianalyzer.speedtest.wifirouter.wifibooster"))
                    CommonUtils.openAppOrStore(activity, "com.wifianalyzer.speedtest.wifirouter.wifibooster");
                else {
                    CommonUtils.openAppOrStore(activity, "com.wifi.booster.wifi.manager.speedtest.wifianalyzer");
                }
            }
        });
        // Tapping this icon only dismisses the dialog. The activity stays open.
        ImageView im_right = cv_app.findViewById(R.id.im_right);
        im_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
