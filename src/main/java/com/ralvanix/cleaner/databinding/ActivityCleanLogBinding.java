/*
 * Holds the views of the clean log screen: a progress bar, the status, log and result texts, and a
 * scroll view, each found by id once in the constructor.
 */
package com.ralvanix.cleaner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvanix.cleaner.R;

/**
 * Binding of activity_clean.
 */
public class ActivityCleanLogBinding extends LayoutBinding {

    public final ToolbarLayoutBinding toolbarLayout;
    public final ProgressBar progressBar;
    public final TextView statusText;
    public final TextView logText;
    public final TextView resultText;
    public final ScrollView scrollView;

    public ActivityCleanLogBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The toolbar comes from the included toolbar_layout, whose root ToolbarLayoutBinding
        // casts to Toolbar.
        toolbarLayout = new ToolbarLayoutBinding(component, root.findViewById(R.id.toolbar_layout));
        progressBar = root.findViewById(R.id.progress_bar);
        statusText = root.findViewById(R.id.status_text);
        logText = root.findViewById(R.id.log_text);
        resultText = root.findViewById(R.id.result_text);
        scrollView = root.findViewById(R.id.scroll_view);
    }
}
