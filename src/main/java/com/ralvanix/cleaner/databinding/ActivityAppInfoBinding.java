/*
 * Holds the views of the app details screen: version, name, size and package texts, a header image
 * and four action cards. Each is found by id once in the constructor and kept in a final field.
 * The title is a nested ToolsTitleBinding.
 */
package com.ralvanix.cleaner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.cleaner.R;

/**
 * Binding of activity_app_info.
 */
public class ActivityAppInfoBinding extends LayoutBinding {

    public final ToolsTitleBinding toolsTitle;
    public final TextView tvVersionName;
    public final TextView tvAppName;
    public final TextView tvSize;
    public final TextView tvPkgName;
    public final ImageView imHeader;
    public final CardView cvAppInfo;
    public final CardView cvOpenApp;
    public final CardView cvUninstallApp;
    public final CardView cvInstallApp;

    public ActivityAppInfoBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The included tools_title view is passed on whole; ToolsTitleBinding casts it to Toolbar,
        // so that include's root must be a Toolbar.
        toolsTitle = new ToolsTitleBinding(component, root.findViewById(R.id.tools_title));
        tvVersionName = root.findViewById(R.id.tv_version_name);
        tvAppName = root.findViewById(R.id.tv_app_name);
        tvSize = root.findViewById(R.id.tv_size);
        tvPkgName = root.findViewById(R.id.tv_pkg_name);
        imHeader = root.findViewById(R.id.im_header);
        cvAppInfo = root.findViewById(R.id.cv_app_info);
        cvOpenApp = root.findViewById(R.id.cv_open_app);
        cvUninstallApp = root.findViewById(R.id.cv_uninstall_app);
        // findViewById returns null for an id the layout lacks, so a field can be null with an
        // older layout.
        cvInstallApp = root.findViewById(R.id.cv_install_app);
    }
}
