/*
 * Finds the toolbar include and the LinearLayout that ScanResultActivity fills in code with one
 * row per file type.
 */
package com.caltabex.file.binding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.LinearLayout;

import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.ralvanix.cleaner.databinding.ToolbarLayoutBinding;

/**
 * Binding of activity_scan_result.
 */
public class ScanResultBinding extends LayoutBinding {

    public final ToolbarLayoutBinding toolbarLayout;
    public final LinearLayout llResult;

    public ScanResultBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbarLayout = new ToolbarLayoutBinding(component, root.findViewById(R.id.toolbar_layout));
        llResult = root.findViewById(R.id.ll_result);
    }
}
