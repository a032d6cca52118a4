/*
 * Holds the history detail screen's views: the toolbar and the count, time and path texts of one
 * saved clean, each found once by id.
 */
package com.ralvanix.cleaner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.TextView;

import com.ralvanix.cleaner.R;

/**
 * Binding of activity_history_detail.
 */
public class HistoryDetailBinding extends LayoutBinding {

    public final ToolbarLayoutBinding toolbarLayout;
    public final TextView countText;
    public final TextView timeText;
    public final TextView pathText;

    public HistoryDetailBinding(DataBindingComponent component, View root) {
        super(component, root);
        // toolbar_layout's root must be a Toolbar, since ToolbarLayoutBinding casts it.
        toolbarLayout = new ToolbarLayoutBinding(component, root.findViewById(R.id.toolbar_layout));
        countText = root.findViewById(R.id.count_text);
        timeText = root.findViewById(R.id.time_text);
        pathText = root.findViewById(R.id.path_text);
    }
}
