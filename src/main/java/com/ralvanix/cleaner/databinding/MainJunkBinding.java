/*
 * Holds only the title toolbar of the main junk screen, wrapped in a ToolsTitleBinding whose root
 * must be a Toolbar.
 */
package com.ralvanix.cleaner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

import com.ralvanix.cleaner.R;

/**
 * Binding of activity_main_junk.
 */
public class MainJunkBinding extends LayoutBinding {

    public final ToolsTitleBinding toolsTitle;

    public MainJunkBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolsTitle = new ToolsTitleBinding(component, root.findViewById(R.id.tools_title));
    }
}
