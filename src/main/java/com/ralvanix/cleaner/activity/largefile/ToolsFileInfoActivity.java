/*
 * Shows one SystemFile taken from the launching intent's "info" extra and offers to open, share or
 * delete it. initViews and every click handler read the single file field that readIntent sets. A
 * delete first passes a confirm dialog. When the removable card needs a tree and none is stored,
 * the delete waits for the picker and resumes in onActivityResult. The delete itself runs on the
 * thread pool, and a success ends the screen through CommonUtils.showMessage.
 */
package com.ralvanix.cleaner.activity.largefile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.ralvanix.cleaner.data.SystemFile;
import com.ralvanix.cleaner.databinding.ActivityFileInfoBinding;
import com.ralvanix.cleaner.util.CommonUtils;
import com.ralvanix.cleaner.util.Preferences;
import com.ralvanix.cleaner.util.ToastUtil;

/**
 * Details of one file: icon, name, size, date and path, with open, share and delete. The file
 * comes from readIntent, which subclasses may replace; everything else works from it. A delete
 * closes the screen with RESULT_OK so the list that opened it drops the row.
 */
public class ToolsFileInfoActivity extends BaseToolsActivity<ActivityFileInfoBinding> {

    /**
     * Must be non-null before initViews runs, because each binding step there dereferences it.
     */
    protected SystemFile file;

    @Override
    protected Toolbar getToolbar() {
        return binding.toolsTitle.toolsTitle;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.file_info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_info;
    }

    @Override
    protected void readIntent() {
        // The extra must be a SystemFile; any other Serializable under "info" throws
        // ClassCastException here.
        file = (SystemFile) getIntent().getSerializableExtra("info");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        binding.imIcon.setImageResource(file.iconId);
        binding.tvName.setText(file.name);
        // formatSize divides by 1024 per unit, so 15728640 bytes shows as "15 MB".
        binding.tvSize.setText(CommonUtils.formatSize(file.size));
        binding.tvDate.setText(CommonUtils.formatDate(file.lastModified));
        binding.tvPath.setText(file.file.getPath());
    }

    @Override
    protected void initListeners() {

    }

    /**
     * The content Uri comes from the app's FileProvider, under the authority of the package name
     * plus ".fileprovider".
     */
    public void onOpenClick(View view) {
        try {
            // The read grant lets the viewer open the file through the content Uri.
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(CommonUtils.getUriForFile(file.file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            // Any failure lands here and becomes a toast instead of a crash, most often when no
            // app handles ACTION_VIEW for this Uri.
            e.printStackTrace();
            ToastUtil.showShortToast(R.string.no_app_found);
        }
    }

    public void onShareClick(View view) {
        CommonUtils.shareFile(this, file.file);
    }

    public void onDeleteClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message is the file name, a blank line, then the confirm text.
        builder.setMessage(file.name + "\n\n" + getString(R.string.delete_content));
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // As in AppInfoActivity: with a removable card and no stored tree, the deletion
                // waits for the picker (request 100).
                if (Preferences.getInstance().getDefaultString("sdCardUri", "").equals("")
                        && CommonUtils.needsSdCardPermission()) {
                    CommonUtils.requestSdCardPermission(ToolsFileInfoActivity.this);
                } else {
                    deleteFile();
                }
            }
        });
        // Cancel has no listener: the dialog closes and nothing is deleted.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * showLoading and hideLoading bracket the background delete. On failure the screen stays open
     * with a toast. On success showMessage shows the freed size and finishes with RESULT_OK.
     */
    private void deleteFile() {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // For a file under the card root on Lollipop and later, CommonUtils.deleteFile
                // goes through the stored tree; otherwise it uses File.delete.
                return CommonUtils.deleteFile(file.file, ToolsFileInfoActivity.this);
            }

            @Override
            protected void onPostExecute(Boolean deleted) {
                hideLoading();
                if (!deleted) {
                    ToastUtil.showToast(ToolsFileInfoActivity.this, "Delete failed!");
                    return;
                }
                // file.size still holds the size the object was built with, so the toast reports
                // the bytes freed.
                CommonUtils.showMessage(ToolsFileInfoActivity.this, CommonUtils.formatSize(file.size) + " Deleted!");
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delete resumes only for request 100 with OK and a tree that storeSdCardTree accepts.
        // A cancelled or wrong pick leaves the file and the screen as they were.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK
                && CommonUtils.storeSdCardTree(this, data)) {
            deleteFile();
        }
    }
}
