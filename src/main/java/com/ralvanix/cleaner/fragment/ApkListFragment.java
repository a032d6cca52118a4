/*
 * Shows a name-sorted, swipe-refreshable list of apps, loaded from installed apps or from APK
 * files depending on isInstalledSource. That method returns true here and can be overridden, along
 * with getLoadLimit. initData sets up the refresh layout and list before loadApks runs, because
 * the observer writes into the SortedList and adapter created there. Each load is kept in a
 * CompositeDisposable that onDestroy clears, and the dialog and spinner are hidden when a load
 * completes or fails.
 */
package com.ralvanix.cleaner.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.util.SortedListAdapterCallback;
import android.util.Log;
import android.view.View;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.adapter.AppAdapter;
import com.ralvanix.cleaner.data.ApkModel;
import com.ralvanix.cleaner.databinding.ApkListBinding;
import com.ralvanix.cleaner.fragment.base.ToolsBaseFragment;
import com.ralvanix.cleaner.repository.ApkRepository;
import com.ralvanix.cleaner.util.DebugLog;
import com.youdao.material.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class ApkListFragment extends ToolsBaseFragment<ApkListBinding> {
    private AppAdapter adapter;
    private SortedList<ApkModel> apps;
    /**
     * Created lazily by showProgress and set back to null by hideProgress, so the next show builds
     * a fresh dialog.
     */
    protected LoadingDialog progressDialog = null;
    // Loads still running when the fragment is destroyed are disposed then.
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apps;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRefresh();
        initList();
        showProgress();
        loadApks();
    }

    private void initList() {
        adapter = new AppAdapter(activity, isInstalledSource());

        // Items are sorted by name and identified by package name.
        apps = new SortedList<>(ApkModel.class, new SortedListAdapterCallback<ApkModel>(adapter) {
            @Override
            public int compare(ApkModel apk, ApkModel apk2) {
                return compareNames(apk, apk2);
            }

            @Override
            public boolean areContentsTheSame(ApkModel oldItem, ApkModel newItem) {
                return contentsEqual(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(ApkModel apk1, ApkModel apk2) {
                return itemsEqual(apk1, apk2);
            }

            public int compareNames(ApkModel a, ApkModel b) {
                return a.compareByName(b);
            }

            // Content equality looks only at the package name, so a replaced entry with the same
            // package is not reported to the adapter as changed.
            public boolean contentsEqual(ApkModel a, ApkModel b) {
                return a.getPackageName().equals(b.getPackageName());
            }

            public boolean itemsEqual(ApkModel a, ApkModel b) {
                return a.getPackageName().equals(b.getPackageName());
            }
        });

        adapter.setApps(apps);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Passed to the repository load call; subclasses can override it.
     */
    protected int getLoadLimit() {
        return 25;
    }

    protected boolean isInstalledSource() {
        return true;
    }

    private void initRefresh() {
        binding.refreshLayout.setColorSchemeColors(activity.getResources().getColor(R.color.colorAccent));
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadApks();
            }
        });
    }

    public void removeCurrent() {
        // The position comes from the adapter, and the size check skips removal when that position
        // is past the end, e.g. position 3 in a list of 3.
        if (apps.size() > adapter.getSelectedPosition()) {
            apps.removeItemAt(adapter.getSelectedPosition());
            adapter.notifyDataSetChanged();
        }
    }

    private void loadApks() {
        binding.refreshLayout.setRefreshing(true);
        // The repository source is chosen once per load; onNext may be called several times, and
        // each call adds a batch to the sorted list.
        Disposable loadDisposable = (isInstalledSource() ?
                ApkRepository.installedApps().load(getLoadLimit()) :
                ApkRepository.apkFiles().load(getLoadLimit()))
                .subscribeWith(new DisposableObserver<List<ApkModel>>() {
                    @Override
                    public void onNext(List<ApkModel> apkModels) {
                        addApps(apkModels);
                    }

                    public void addApps(List<ApkModel> apkModels) {
                        // addAll merges the batch into sorted order, and notifyDataSetChanged then
                        // redraws the whole list.
                        apps.addAll(apkModels);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hideProgress();
                        binding.refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                        binding.refreshLayout.setRefreshing(false);
                        // The empty view is decided only on completion, after all batches have
                        // arrived; on error it is left as it was.
                        if (apps.size() == 0) {
                            binding.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            binding.emptyView.setVisibility(View.GONE);
                        }
                    }
                });
        disposables.add(loadDisposable);
    }

    @Override
    public void onDestroy() {
        // Disposes any load still running so its observer does not touch the binding after the
        // fragment is gone.
        disposables.clear();
        super.onDestroy();
    }

    public void refreshAdapter() {
        adapter.deleteSelected();
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        try {
            // Dismissing is skipped when the activity is finishing, and any exception from dismiss
            // is logged rather than thrown.
            if (activity.isFinishing()) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            DebugLog.logDebug(Log.getStackTraceString(e));
        }
    }
}
