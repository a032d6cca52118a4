/*
 * Shows one past clean run that arrives as the "history" extra. It displays the run's deleted
 * count, its time formatted as year-month-day hour:minute:second, and its stored path text.
 */
package com.ralvanix.cleaner.activity.emptyfolder.history;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.ralvanix.cleaner.data.HistoryBean;
import com.ralvanix.cleaner.databinding.HistoryDetailBinding;

import java.text.SimpleDateFormat;

public class HistoryDetailActivity extends BaseToolsActivity<HistoryDetailBinding> {

    private HistoryBean history;

    @Override
    protected Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.history);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_detail;
    }

    @Override
    protected void readIntent() {
        history = getIntent().getParcelableExtra("history");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        showDetails();
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Leaves the views untouched when the extra is missing. The path text is trimmed so leading
     * and trailing blank lines do not show.
     */
    public void showDetails(){
        if (history != null){
            binding.countText.setText(history.getCount() + " items deleted");
            // Formats in the device's default locale and time zone; format accepts getTime whether
            // it is a Date or a Number.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            binding.timeText.setText(sdf.format(history.getTime()));
            binding.pathText.setText(history.getPath().trim());
        }
    }
}
