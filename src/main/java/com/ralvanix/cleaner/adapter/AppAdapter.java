/*
 * Binds a SortedList of ApkModel entries to RecyclerView rows that show name, size, package name
 * and icon, with share and delete buttons. A row click opens an app info screen. Delete asks for
 * confirmation, then either requests SD card access or calls deleteApk, which removes the APK file
 * on a background thread. On success, afterDelete may show an ad first; showDeleteDialog then
 * hides loading and shows a success dialog, and dismissing that dialog removes the model from the
 * list. setApps must supply the list before rows can bind, and selectedPosition remembers the last
 * clicked or confirmed row for deleteSelected.
 */
package com.ralvanix.cleaner.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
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
import com.ralvanix.cleaner.activity.apk.ApkManagerActivity;
import com.ralvanix.cleaner.activity.MainJunkActivity;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.ralvanix.cleaner.data.ApkModel;
import com.ralvanix.cleaner.util.ApkUtils;
import com.ralvanix.cleaner.util.CommonUtils;
import com.ralvanix.cleaner.util.IntentNavigator;
import com.ralvanix.cleaner.util.Preferences;
import com.ralvanix.cleaner.util.ToastUtil;

public class AppAdapter extends RecyclerView.Adapter {

    /**
     * Besides inflating rows, this is cast to ApkManagerActivity for the SD card request and to
     * BaseToolsActivity in deleteSelected, so those calls need it to be such an activity.
     */
    private Context context;

    /**
     * Taken once from the context and used on every bind to load the row's application icon.
     */
    private PackageManager packageManager;

    /**
     * Null until setApps is called, and getItemCount reports 0 meanwhile. A model leaves this list
     * only when its success dialog is dismissed.
     */
    private SortedList<ApkModel> apps;

    /**
     * When false, every row hides both the delete button and the not-installed label.
     */
    private boolean showActions;
    /**
     * Position of the row last clicked or confirmed for deletion, starting at 0.
     * getSelectedPosition and deleteSelected read it.
     */
    private int selectedPosition;

    public AppAdapter(Context context, boolean showActions) {
        this.context = context;
        this.packageManager = context.getPackageManager();

        this.showActions = showActions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type. Each row is inflated from adapter_app_item with
        // attachToRoot false, because the RecyclerView attaches it itself.
        return new AppViewHolder(
                LayoutInflater.from(context).inflate(R.layout.adapter_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AppViewHolder viewHolder = (AppViewHolder) holder;
        final ApkModel model = apps.get(position);

        // Both branches set each visibility explicitly because a recycled holder keeps whatever
        // state its previous row left. With actions on, the not-installed label shows only for
        // models whose selected flag is false.
        if (showActions) {
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            if (!model.isSelected()) {
                viewHolder.notInstalledView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.notInstalledView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.notInstalledView.setVisibility(View.GONE);
            viewHolder.deleteView.setVisibility(View.GONE);
        }

        if (model != null) {
            viewHolder.titleView.setText(model.getName());
            viewHolder.sizeView.setText(model.getSizeText());
            viewHolder.packageNameView.setText(model.getPackageName());
            // The icon is loaded from the model's ApplicationInfo through the adapter's
            // PackageManager each time the row binds.
            viewHolder.iconView
                    .setImageDrawable(model.getApplicationInfo().loadIcon(packageManager));
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the row before the info screen opens, so the host can later ask
                // getSelectedPosition which row it was. The cast requires the row's context to be
                // a BaseToolsActivity.
                selectedPosition = position;
                IntentNavigator.startAppInfo((BaseToolsActivity) viewHolder.itemView.getContext(),
                        model);
            }
        });

        // Share APK
        viewHolder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared file is the APK that ApkUtils resolves from the model's PackageInfo,
                // the same file the delete path removes.
                CommonUtils.shareFile(viewHolder.itemView.getContext(),
                        ApkUtils.getApkFile(model.getPackageInfo()));
            }
        });

        // Delete APK
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        viewHolder.itemView.getContext());
                // The message is the app name, a blank line, then the delete_content string.
                builder.setMessage(
                        model.getName() + "\n\n" + viewHolder.itemView.getContext().getString(R.string.delete_content));
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Set before any branch so that, if the permission request is taken
                        // instead of deleting, deleteSelected can still find this row afterwards.
                        selectedPosition = position;
                        // Below Lollipop the file is deleted at once. From Lollipop on, permission
                        // is requested only when no sdCardUri is stored and needsSdCardPermission
                        // is true; a stored URI, or no need for permission, deletes immediately.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            deleteApk(model,
                                    (BaseToolsActivity) viewHolder.itemView.getContext());
                        } else {
                            if (Preferences.getInstance()
                                    .getDefaultString("sdCardUri", "")
                                    .equals("")) {
                                if (CommonUtils.needsSdCardPermission()) {
                                    CommonUtils.requestSdCardPermission(
                                            (ApkManagerActivity) context);
                                } else {
                                    deleteApk(model, (BaseToolsActivity) viewHolder.itemView
                                            .getContext());
                                }
                            } else {
                                deleteApk(model,
                                        (BaseToolsActivity) viewHolder.itemView.getContext());
                            }
                        }
                    }
                });
                // A null listener means Cancel just closes the dialog, and nothing is recorded or
                // deleted.
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Keeps the given list by reference; this method itself triggers no refresh of the rows.
     */
    public void setApps(SortedList<ApkModel> apps) {
        this.apps = apps;
    }

    /**
     * Deletes the APK of the row at selectedPosition, with the adapter's context standing in as
     * the activity. The list must be set and must still contain that position.
     */
    public void deleteSelected() {
        deleteApk(apps.get(selectedPosition), (BaseToolsActivity) context);
    }

    /**
     * The file is removed on the thread pool. Loading is shown first and is hidden in
     * showDeleteDialog after the optional ad, or at once when the delete fails.
     */
    private void deleteApk(final ApkModel model, final BaseToolsActivity activity) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                activity.showLoading();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Runs on a pool thread. The result decides between the failure toast and the
                // success path in onPostExecute.
                return CommonUtils.deleteFile(ApkUtils.getApkFile(model.getPackageInfo()), activity);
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
                // For example, a size text of "12 MB" gives the title "12 MB Deleted!".
                String deleted = model.getSizeText() + " Deleted!";
                afterDelete(activity, model, deleted);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Both ad outcomes call the same showDeleteDialog, so the success dialog always follows
     * whether or not the ad loads; only its timing changes.
     */
    public void afterDelete(final BaseToolsActivity activity, final ApkModel model, final String deleted) {
        //Show Ad Randomly
        if (System.currentTimeMillis() % 2 == 0) {
            // Reached when the current millisecond count is even, e.g. 1000 but not 1001, so
            // roughly half of successful deletes try an ad first.
            AdManager.getInstance().showAd(new AdManager.AdLoadListener() {
                @Override
                public void onSuccess() {
                    showDeleteDialog(activity, model, deleted);
                }

                @Override
                public void onFailure() {
                    showDeleteDialog(activity, model, deleted);
                }
            });
        } else {
            showDeleteDialog(activity, model, deleted);
        }
    }

    /**
     * Loading is hidden here and not in onPostExecute, so the spinner stays up while an ad is
     * pending.
     */
    private void showDeleteDialog(BaseToolsActivity activity, ApkModel model, String deleted) {
        activity.hideLoading();
        buildSuccessDialog(activity, model, deleted);
    }

    private void buildSuccessDialog(final BaseToolsActivity activity, final ApkModel model, final String deleted) {
        // A finishing activity gets no dialog. No dismiss listener is attached then either, so the
        // model stays in the list.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog);
        // Inflated with no parent because the dialog supplies the container once setView is
        // applied.
        View v = LayoutInflater.from(activity).inflate(R.layout.lv_delete_success, null);
        builder.setView(v);
        // The dialog is created and shown before its views are wired. The texts and listeners set
        // afterwards still apply because they act on the same inflated view objects.
        final Dialog dialog = builder.create();
        dialog.show();

        TextView title = v.findViewById(R.id.tv_title);
        title.setText(deleted);
        CardView adView = v.findViewById(R.id.cv_app_ad);
        // The card opens the first hard-coded package if MainJunkActivity reports it installed;
        // otherwise it opens the second, and both cases go through openAppOrStore.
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
        // The close icon only dismisses the dialog; the removal happens in the dismiss listener
        // below.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Runs on any dismissal, not just the close icon, so the row disappears only once the user
        // leaves the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                apps.remove(model);
                // A full refresh rebinds every row, so the positions captured in click listeners
                // match the shortened list again.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * each time.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private TextView sizeView;

        private TextView packageNameView;

        private ImageView iconView;

        private TextView shareView;

        private TextView deleteView;

        private TextView notInstalledView;

        public AppViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.tv_title);
            sizeView = view.findViewById(R.id.tv_size);
            packageNameView = view.findViewById(R.id.tv_pkg_name);
            iconView = view.findViewById(R.id.im_header);
            shareView = view.findViewById(R.id.tv_share);
            deleteView = view.findViewById(R.id.tv_delete);
            notInstalledView = view.findViewById(R.id.tv_not_installed);
        }
    }
}
