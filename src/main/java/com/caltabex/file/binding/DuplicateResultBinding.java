/*
 * Holds the duplicate-result views, found by id under the root in the constructor: a toolbar
 * binding over the included toolbar_layout view, the recycler list and the summary text. The
 * fields are final, so a re-inflated layout needs a new binding.
 */
package com.caltabex.file.binding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.ralvanix.cleaner.databinding.ToolbarLayoutBinding;

/**
 * Binding of activity_duplicate_result.
 */
public class DuplicateResultBinding extends LayoutBinding {

    public final ToolbarLayoutBinding toolbarLayout;
    public final RecyclerView recyclerView;
    public final TextView tvSummary;

    public DuplicateResultBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbarLayout = new ToolbarLayoutBinding(component, root.findViewById(R.id.toolbar_layout));
        recyclerView = root.findViewById(R.id.recycler_view);
        tvSummary = root.findViewById(R.id.tv_summary);
    }
}
