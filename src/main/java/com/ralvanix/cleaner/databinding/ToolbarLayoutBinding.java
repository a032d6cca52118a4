package com.ralvanix.cleaner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Binding of the included layout toolbar_layout: the Toolbar is its root.
 */
public class ToolbarLayoutBinding extends LayoutBinding {

    public final Toolbar toolbar;

    public ToolbarLayoutBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbar = (Toolbar) root;
    }
}
