/*
 * Looks up the delete-result views by id once, in the constructor, after the base constructor has
 * tagged the root. The included toolbar gets its own ToolbarLayoutBinding. Any id missing from the
 * layout leaves its field null.
 */
package com.caltabex.file.binding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.ralvanix.cleaner.databinding.ToolbarLayoutBinding;

/**
 * Binding of activity_delete_result.
 */
public class DeleteResultBinding extends LayoutBinding {

    public final ToolbarLayoutBinding toolbarLayout;
    public final View adCard;
    public final ViewGroup adContainer;
    public final TextView tvInfo;
    public final View resultPanel;

    public DeleteResultBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbarLayout = new ToolbarLayoutBinding(component, root.findViewById(R.id.toolbar_layout));
        adCard = root.findViewById(R.id.ad_card);
        adContainer = root.findViewById(R.id.ad_container);
        tvInfo = root.findViewById(R.id.tv_info);
        resultPanel = root.findViewById(R.id.result_panel);
    }
}
