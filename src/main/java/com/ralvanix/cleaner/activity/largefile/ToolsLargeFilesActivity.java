package com.ralvanix.cleaner.activity.largefile;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.util.SortedListAdapterCallback;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.activity.base.BaseToolsActivity;
import com.ralvanix.cleaner.adapter.LargeFileAdapter;
import com.ralvanix.cleaner.data.SystemFile;
import com.ralvanix.cleaner.databinding.ActivityLargeFilesBinding;
import com.ralvanix.cleaner.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files of 10 MB and more on external storage, in SystemFile's own order. The storage
 * is walked on the thread pool and the list filled on the main thread.
 */
public class ToolsLargeFilesActivity extends BaseToolsActivity<ActivityLargeFilesBinding> {

    private static final long MIN_SIZE = 10L * 1024 * 1024;

    private LargeFileAdapter adapter;
    private SortedList<SystemFile> files;

    @Override
    protected Toolbar getToolbar() {
        return binding.toolsTitle.toolsTitle;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.large_files);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_large_files;
    }

    @Override
    protected void readIntent() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        adapter = new LargeFileAdapter(this);
        // SystemFile is equal by path, so the same file is never listed twice.
        files = new SortedList<>(SystemFile.class, new SortedListAdapterCallback<SystemFile>(adapter) {
            @Override
            public int compare(SystemFile file1, SystemFile file2) {
                return file1.compareTo(file2);
            }

            @Override
            public boolean areContentsTheSame(SystemFile oldItem, SystemFile newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(SystemFile file1, SystemFile file2) {
                return file1.equals(file2);
            }
        });
        adapter.setFiles(files);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        loadFiles();
    }

    @Override
    protected void initListeners() {

    }

    private void loadFiles() {
        new AsyncTask<Void, Void, List<SystemFile>>() {

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected List<SystemFile> doInBackground(Void... voids) {
                List<SystemFile> found = new ArrayList<>();
                findLargeFiles(Environment.getExternalStorageDirectory(), found);
                return found;
            }

            @Override
            protected void onPostExecute(List<SystemFile> found) {
                files.addAll(found);
                hideLoading();
                // Set only now, so the empty view does not show while the walk runs.
                binding.recyclerView.setEmptyView(binding.emptyView);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static void findLargeFiles(File dir, List<SystemFile> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                findLargeFiles(child, found);
            } else if (child.length() >= MIN_SIZE) {
                found.add(new SystemFile(child));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 with OK: the file opened in ToolsFileInfoActivity was deleted there. The
        // full refresh rebinds the rows below it with their new positions.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            files.removeItemAt(adapter.getSelectedPosition());
            adapter.notifyDataSetChanged();
        }
        // Request 100 is the SD card tree picker; a valid pick continues the pending deletion.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && CommonUtils.storeSdCardTree(this, data)) {
            adapter.deleteSelected();
        }
    }}
