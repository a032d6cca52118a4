/*
 * Binds a SortedList of SystemFile entries to rows showing name, formatted size, modification date
 * and icon, each with a delete button. A resource icon is set first; for anything that is not a
 * directory, IconLoader then loads an image from the file path, and pending loads are cancelled on
 * rebind and on recycling. Delete follows a fixed flow: confirm, possibly request SD card access,
 * delete on a background thread, optionally show an ad, then show a success dialog. Dismissing
 * that dialog removes the file from the list, and selectedPosition keeps the last clicked or
 * confirmed row for deleteSelected.
 */
package com.ralvanix.cleaner.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.util.SortedList;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.sdk.core.AdManager;
import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.activity.MainJunkActivity;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.ralvanix.cleaner.activity.largefile.ToolsLargeFilesActivity;
import com.ralvanix.cleaner.data.SystemFile;
import com.ralvanix.cleaner.util.CommonUtils;
import com.ralvanix.cleaner.util.IntentNavigator;
import com.ralvanix.cleaner.util.Preferences;
import com.ralvanix.cleaner.util.ToastUtil;
import com.ralvanix.cleaner.util.icon.IconLoader;

public class LargeFileAdapter extends RecyclerView.Adapter {

    /**
     * Cast to ToolsLargeFilesActivity for the SD card request and to BaseToolsActivity in
     * deleteSelected, so those calls need it to be such an activity.
     */
    private Context context;

    /**
     * Null until setFiles is called, and getItemCount reports 0 meanwhile.
     */
    private SortedList<SystemFile> files;

    /**
     * A single loader is shared by every row; its loads are keyed by the ImageView they fill.
     */
    protected IconLoader iconLoader;

    /**
     * Position of the row last clicked or confirmed for deletion, starting at 0.
     */
    private int selectedPosition;

    public LargeFileAdapter(Context context) {
        this.context = context;
        iconLoader = new IconLoader(context, true, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LargeFileViewHolder(
                LayoutInflater.from(context).inflate(R.layout.adapter_large_file_item,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LargeFileViewHolder viewHolder = (LargeFileViewHolder) holder;

        final SystemFile file = files.get(position);
        if (file != null) {
            viewHolder.nameView.setText(file.name);
            viewHolder.sizeView.setText(CommonUtils.formatSize(file.size));
            viewHolder.timeView.setText(CommonUtils.formatDate(file.lastModified));
            // The entry's resource icon is set first, so a recycled row shows it at once instead
            // of the previous file's image.
            viewHolder.iconView.setImageResource(file.iconId);

            // Directories keep only the resource icon. For files, the view's pending load is
            // cancelled before a new one starts for this path, so a late result for an earlier
            // file does not replace it.
            if (!file.isDir) {
                iconLoader.cancelLoad(viewHolder.iconView);
                iconLoader.loadIcon(viewHolder.iconView, file.file.getPath());
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the row before the file info screen opens, so getSelectedPosition can
                // report it afterwards.
                selectedPosition = position;
                IntentNavigator.startFileInfo((BaseToolsActivity) viewHolder.itemView.getContext(), file);
            }
        });

        // Delete File
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        viewHolder.itemView.getContext());
                builder.setMessage(
                        file.name + "\n\n" + viewHolder.itemView.getContext().getString(R.string.delete_content));
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Set before any branch so deleteSelected can still reach this row if the
                        // permission request is taken.
                        selectedPosition = position;
                        // Below Lollipop the file is deleted at once. From Lollipop on, permission
                        // is requested only when no sdCardUri is stored and needsSdCardPermission
                        // is true; otherwise the delete runs immediately.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            deleteFile(file,
                                    (BaseToolsActivity) viewHolder.itemView.getContext());
                        } else {
                            if (Preferences.getInstance()
                                    .getDefaultString("sdCardUri", "")
                                    .equals("")) {
                                if (CommonUtils.needsSdCardPermission()) {
                                    CommonUtils.requestSdCardPermission(
                                            (ToolsLargeFilesActivity) context);
                                } else {
                                    deleteFile(file, (BaseToolsActivity) viewHolder.itemView
                                            .getContext());
                                }
                            } else {
                                deleteFile(file,
                                        (BaseToolsActivity) viewHolder.itemView.getContext());
                            }
                        }
                    }
                });
                // Cancel just closes the dialog and changes nothing.
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Deletes the file at selectedPosition, with the adapter's context as the activity. The list
     * must be set and must still contain that position.
     */
    public void deleteSelected() {
        deleteFile(files.get(selectedPosition), (BaseToolsActivity) context);
    }

    /**
     * The file is removed on the thread pool. Loading is shown first and is hidden in
     * showDeleteDialog after the optional ad, or at once when the delete fails.
     */
    private void deleteFile(final SystemFile file, final BaseToolsActivity activity) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                activity.showLoading();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Runs on a pool thread and deletes the File held by the entry, passing the
                // activity along to CommonUtils.
                return CommonUtils.deleteFile(file.file, activity);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                if (!success) {
                    // A failed delete only says so, and the row stays.
                    activity.hideLoading();
                    ToastUtil.showToast(activity, "Delete failed!");
                    return;
                }
                // The title is the formatted byte size followed by " Deleted!", taken from the
                // size stored in the entry.
                String deleted = CommonUtils.formatSize(file.size) + " Deleted!";
                afterDelete(activity, file, deleted);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Either ad result leads to showDeleteDialog, so the success dialog appears whether or not the
     * ad loads.
     */
    public void afterDelete(final BaseToolsActivity activity, final SystemFile file, final String deleted) {
        // AdShow Randomly
        if (System.currentTimeMillis() % 2 == 0) {
            // Taken when the current millisecond count is even, e.g. 2000 but not 2001, so about
            // half of successful deletes try an ad first.
            AdManager.getInstance().showAd(new AdManager.AdLoadListener() {
                @Override
                public void onSuccess() {
                    showDeleteDialog(activity, file, deleted);
                }

                @Override
                public void onFailure() {
                    showDeleteDialog(activity, file, deleted);
                }
            });
        } else {
            showDeleteDialog(activity, file, deleted);
        }
    }

    /**
     * Loading is hidden only here, so it stays visible until any ad has finished.
     */
    private void showDeleteDialog(BaseToolsActivity activity, SystemFile file, String deleted) {
        activity.hideLoading();
        buildSuccessDialog(activity, file, deleted);
    }

    private void buildSuccessDialog(final BaseToolsActivity activity, final SystemFile file, final String deleted) {
        // A finishing activity gets no dialog and no dismiss listener, so the file stays listed.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog);
        View v = LayoutInflater.from(activity).inflate(R.layout.lv_delete_success, null);
        builder.setView(v);
        final Dialog dialog = builder.create();
        // Shown before wiring; the later setText and listeners act on the same inflated views, so
        // they still take effect.
        dialog.show();

        TextView title = v.findViewById(R.id.tv_title);
        title.setText(deleted);
        CardView adView = v.findViewById(R.id.cv_app_ad);
        // Opens the first fixed package if it is installed, otherwise the second, both through
        // openAppOrStore.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pkgName = "com.wifianalyzer.speedtest.wifirouter.wifibooster";
                if (MainJunkActivity
                        .isAppInstalled(activity, pkgName)) {
                    CommonUtils.openAppOrStore(activity, pkgName);
                } else {
                    CommonUtils
                            .openAppOrStore(activity, "com.wifi.booster.wifi.manager.speedtest.wifianalyzer");
                }
            }
        });
        ImageView right = v.findViewById(R.id.im_right);
        // The close icon just dismisses; the list update is left to the dismiss listener.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Any dismissal removes the entry, then a full refresh rebinds every row so the captured
        // positions line up with the shortened list.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                files.remove(file);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof LargeFileViewHolder) {
            iconLoader.cancelLoad(((LargeFileViewHolder) holder).iconView);
        }
    }

    /**
     * Keeps the given list by reference and triggers no refresh itself.
     */
    public void setFiles(SortedList<SystemFile> files) {
        this.files = files;
    }

    /**
     * Finds the name, size, time, icon and delete views once per inflated row.
     */
    class LargeFileViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        private TextView sizeView;

        private TextView timeView;

        private ImageView iconView;

        private ImageView deleteView;

        public LargeFileViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.tv_title);
            sizeView = view.findViewById(R.id.tv_size);
            timeView = view.findViewById(R.id.tv_time);
            iconView = view.findViewById(R.id.im_header);
            deleteView = view.findViewById(R.id.im_delete);
        }
    }
}
