/*
 * Holds the history screen's views: the toolbar, the EmptyRecyclerView of saved cleans, and the
 * text shown in its place when it has no rows.
 */
package com.ralvanix.cleaner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.TextView;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.view.EmptyRecyclerView;

/**
 * Binding of activity_history.
 */
public class ActivityHistoryBinding extends LayoutBinding {

    public final ToolbarLayoutBinding toolbarLayout;
    public final EmptyRecyclerView historyList;
    public final TextView emptyView;

    public ActivityHistoryBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The include's root is cast to Toolbar inside ToolbarLayoutBinding.
        toolbarLayout = new ToolbarLayoutBinding(component, root.findViewById(R.id.toolbar_layout));
        historyList = root.findViewById(R.id.history_list);
        emptyView = root.findViewById(R.id.empty_view);
    }
}
