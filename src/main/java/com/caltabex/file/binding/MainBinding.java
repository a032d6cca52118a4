/*
 * Binds only the included toolbar of the home layout, wrapping it in ToolbarLayoutBinding so
 * MainActivity reaches the Toolbar through binding.toolbarLayout.toolbar.
 */
package com.caltabex.file.binding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.ralvanix.cleaner.databinding.ToolbarLayoutBinding;

/**
 * Binding of activity_main.
 */
public class MainBinding extends LayoutBinding {

    public final ToolbarLayoutBinding toolbarLayout;

    public MainBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbarLayout = new ToolbarLayoutBinding(component, root.findViewById(R.id.toolbar_layout));
    }
}
