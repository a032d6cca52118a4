/*
 * Holds the APK list fragment's views: the RecyclerView, the SwipeRefreshLayout for pull to
 * refresh, and the empty text. It has no toolbar, since the fragment sits inside another screen's
 * layout.
 */
package com.ralvanix.cleaner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvanix.cleaner.R;

/**
 * Binding of fragment_apps.
 */
public class ApkListBinding extends LayoutBinding {

    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView emptyView;

    public ApkListBinding(DataBindingComponent component, View root) {
        super(component, root);
        recyclerView = root.findViewById(R.id.recycler_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        emptyView = root.findViewById(R.id.empty_view);
    }
}
