/*
 * Inflates a data-bound layout once and reuses it each time the fragment's view is recreated. On
 * the first onCreateView it caches the hosting activity, inflates the subclass layout, then calls
 * initView, initData and initListener in that order. Later calls skip all of that and only detach
 * the kept root from its old parent before returning it.
 */
package com.ralvanix.cleaner.fragment.base;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ToolsBaseFragment<T extends ViewDataBinding> extends Fragment {

    /**
     * Kept across onCreateView calls, so the views and the state held in them survive when the
     * fragment's view is torn down and rebuilt.
     */
    protected T binding;
    protected Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            activity = getActivity();
        }
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
            initView();
            initData(savedInstanceState);
            initListener();
        }
        // The binding is reused, so detach its root from any previous parent
        ViewGroup parent = (ViewGroup)binding.getRoot().getParent();
        if (parent != null) {
            parent.removeView(binding.getRoot());
        }
        return binding.getRoot();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData(Bundle savedInstanceState);
}
