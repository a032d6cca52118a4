/*
 * Builds the result list in code. For each type 1 to 5, it counts the Duplicate entries of
 * ScanManager's stored list, skipping the Integer group headers. It then adds a padded TextView to
 * llResult labelled with the type name and that count. Tapping a row opens the duplicate result
 * for its type. A type that was never grouped gets an empty list and shows 0.
 */
package com.caltabex.file.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.caltabex.file.binding.ScanResultBinding;
import com.caltabex.file.data.Duplicate;
import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;
import com.caltabex.file.helper.DisplayUtils;
import com.caltabex.file.helper.Navigator;
import com.caltabex.file.helper.ScanManager;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;

/**
 * One row per file type with the number of duplicate files the last scan found; a row opens that
 * type's duplicates.
 */
public class ScanResultActivity extends BaseToolsActivity<ScanResultBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.scan_result);
    }

    @Override
    protected void readIntent() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        for (int type = 1; type <= 5; type++) {
            int count = 0;
            // Headers are Integers, so a list with two groups of three files holds 8 items and
            // counts 6.
            for (Object item : ScanManager.getInstance().getDuplicates(type)) {
                if (item instanceof Duplicate) {
                    count++;
                }
            }
            // Copied to a final local because the anonymous listener cannot capture the changing
            // loop variable.
            final int fileType = type;
            TextView row = new TextView(this);
            // 16 dp in pixels: at density 2.0, dp2px gives 16 * 2 + 0.5 = 32.5, truncated to 32.
            int padding = DisplayUtils.dp2px(this, 16);
            row.setPadding(padding, padding, padding, padding);
            // The single-argument setTextSize takes scaled pixels, so 18 follows the user's font
            // size setting.
            row.setTextSize(18);
            row.setText(DisplayUtils.getTypeName(type) + " (" + count + ")");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.startDuplicateResult(ScanResultActivity.this, fileType);
                }
            });
            binding.llResult.addView(row);
        }
    }

    @Override
    protected void initListeners() {
    }
}
