/*
 * Holds the large-files screen's views: the title toolbar, the EmptyRecyclerView of files, and the
 * text used as its empty view.
 */
package com.ralvanix.cleaner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.TextView;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.view.EmptyRecyclerView;

/**
 * Binding of activity_large_files.
 */
public class ActivityLargeFilesBinding extends LayoutBinding {

    public final ToolsTitleBinding toolsTitle;
    public final EmptyRecyclerView recyclerView;
    public final TextView emptyView;

    public ActivityLargeFilesBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The include's root is cast to Toolbar inside ToolsTitleBinding.
        toolsTitle = new ToolsTitleBinding(component, root.findViewById(R.id.tools_title));
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
    }
}
