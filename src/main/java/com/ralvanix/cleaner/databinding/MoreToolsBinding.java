/*
 * Holds the six cards of the more-tools fragment, one per tool entry: large files, APK cleaning,
 * Wi-Fi boost, empty folders, speed test and fast charging. Each is found once by id, and any id
 * the layout lacks leaves its field null.
 */
package com.ralvanix.cleaner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.support.v7.widget.CardView;
import android.view.View;

import com.ralvanix.cleaner.R;

/**
 * Binding of fragment_more_tools.
 */
public class MoreToolsBinding extends LayoutBinding {

    public final CardView cvLargeFile;
    public final CardView cvCleanApk;
    public final CardView cvWifiBooster;
    public final CardView cvEmptyFolder;
    public final CardView cvSpeedTest;
    public final CardView cvFastCharger;

    public MoreToolsBinding(DataBindingComponent component, View root) {
        super(component, root);
        cvLargeFile = root.findViewById(R.id.cv_large_file);
        cvCleanApk = root.findViewById(R.id.cv_clean_apk);
        cvWifiBooster = root.findViewById(R.id.cv_wifi_booster);
        cvEmptyFolder = root.findViewById(R.id.cv_empty_folder);
        cvSpeedTest = root.findViewById(R.id.cv_speed_test);
        cvFastCharger = root.findViewById(R.id.cv_fast_charger);
    }
}
