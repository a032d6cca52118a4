/*
 * Holds the views of the generic result screen: the title toolbar, the result card and text, a
 * message card, and a FrameLayout for added content.
 */
package com.ralvanix.cleaner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvanix.cleaner.R;

/**
 * Binding of activity_result.
 */
public class ToolsNormalResultBinding extends LayoutBinding {

    public final ToolsTitleBinding toolsTitle;
    public final CardView cvResult;
    public final FrameLayout flAdContainer;
    public final TextView tvResult;
    public final CardView cvMessage;

    public ToolsNormalResultBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The include's root is cast to Toolbar inside ToolsTitleBinding.
        toolsTitle = new ToolsTitleBinding(component, root.findViewById(R.id.tools_title));
        cvResult = root.findViewById(R.id.cv_result);
        flAdContainer = root.findViewById(R.id.fl_ad_container);
        tvResult = root.findViewById(R.id.tv_result);
        cvMessage = root.findViewById(R.id.cv_message);
    }
}
