/*
 * Lists the saved clean runs. initViews loads all HistoryBean records from HistoryStore once and
 * gives them to a HistoryAdapter. The list shows emptyView when there are no records.
 */
package com.ralvanix.cleaner.activity.emptyfolder.history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.ralvanix.cleaner.adapter.HistoryAdapter;
import com.ralvanix.cleaner.data.HistoryBean;
import com.ralvanix.cleaner.data.HistoryStore;
import com.ralvanix.cleaner.databinding.ActivityHistoryBinding;

import java.util.List;

public class HistoryActivity extends BaseToolsActivity<ActivityHistoryBinding> {

    private List<HistoryBean> historyList;
    private HistoryAdapter adapter;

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
        return R.layout.activity_history;
    }

    @Override
    protected void readIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Loaded only at creation, so records saved later appear only after the screen is
        // recreated.
        historyList = new HistoryStore(this).loadAll();
        adapter = new HistoryAdapter(this, historyList);
        binding.historyList.setEmptyView(binding.emptyView);
        binding.historyList.setLayoutManager(new LinearLayoutManager(this));
        binding.historyList.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {

    }
}
