/*
 * Holds the views of the file details screen used by ToolsFileInfoActivity: the icon and the name,
 * size, date and path texts, each found once by id.
 */
package com.ralvanix.cleaner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.cleaner.R;

/**
 * Binding of activity_file_info.
 */
public class ActivityFileInfoBinding extends LayoutBinding {

    public final ToolsTitleBinding toolsTitle;
    public final ImageView imIcon;
    public final TextView tvName;
    public final TextView tvSize;
    public final TextView tvDate;
    public final TextView tvPath;

    public ActivityFileInfoBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The tools_title include must have a Toolbar root, since ToolsTitleBinding casts it.
        toolsTitle = new ToolsTitleBinding(component, root.findViewById(R.id.tools_title));
        imIcon = root.findViewById(R.id.im_icon);
        tvName = root.findViewById(R.id.tv_name);
        tvSize = root.findViewById(R.id.tv_size);
        tvDate = root.findViewById(R.id.tv_date);
        tvPath = root.findViewById(R.id.tv_path);
    }
}
