/*
 * Holds only the title toolbar of the APK manager screen, wrapped in a ToolsTitleBinding that
 * casts the included root to Toolbar.
 */
package com.ralvanix.cleaner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

import com.ralvanix.cleaner.R;

/**
 * Binding of activity_apk_manager.
 */
public class ToolsTitleLinearBinding extends LayoutBinding {

    public final ToolsTitleBinding toolsTitle;

    public ToolsTitleLinearBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolsTitle = new ToolsTitleBinding(component, root.findViewById(R.id.tools_title));
    }
}
