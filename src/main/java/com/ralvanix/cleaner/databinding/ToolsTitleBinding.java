package com.ralvanix.cleaner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Binding of the included layout tools_title: the Toolbar is its root.
 */
public class ToolsTitleBinding extends LayoutBinding {

    public final Toolbar toolsTitle;

    public ToolsTitleBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolsTitle = (Toolbar) root;
    }
}
