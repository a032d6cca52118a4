/*
 * Holds the empty-folder result screen's views: the toolbar, the deleted count text, and a card
 * with a name text, each found once by id in the constructor.
 */
package com.ralvanix.cleaner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.ralvanix.cleaner.R;

/**
 * Binding of activity_empty_folder_result.
 */
public class ActivityResultBinding extends LayoutBinding {

    public final ToolbarLayoutBinding toolbarLayout;
    public final CardView appAdLayout;
    public final TextView appAdName;
    public final TextView deletedCount;

    public ActivityResultBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The include's root is cast to Toolbar inside ToolbarLayoutBinding, so toolbar_layout
        // must have a Toolbar root.
        toolbarLayout = new ToolbarLayoutBinding(component, root.findViewById(R.id.toolbar_layout));
        appAdLayout = root.findViewById(R.id.app_ad_layout);
        appAdName = root.findViewById(R.id.app_ad_name);
        deletedCount = root.findViewById(R.id.deleted_count);
    }
}
