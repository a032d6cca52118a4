/*
 * Provides the shared skeleton for the tool screens. onCreate locks the screen to portrait and
 * inflates the subclass layout through data binding. It then calls readIntent, setupToolbar,
 * initViews and initListeners in that order, so binding and any intent fields are ready by the
 * time initViews runs. When a toolbar is given, it becomes the support action bar, and its up
 * arrow is routed to onBackPressed. showLoading and hideLoading share one lazily created loading
 * dialog.
 */
package com.ralvanix.cleaner.activity.base;

import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.util.DebugLog;
import com.youdao.material.LoadingDialog;

public abstract class BaseToolsActivity<T extends ViewDataBinding> extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Assigned only in onCreate, and only when getLayoutId does not return -1; otherwise it stays
     * null.
     */
    protected T binding;

    protected LoadingDialog dialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        int layoutId = getLayoutId();
        // Returning -1 skips content setup, and none of the subclass hooks run.
        if (layoutId != -1) {
            binding = DataBindingUtil.setContentView(this, layoutId);
            readIntent();
            setupToolbar();
            initViews(savedInstanceState);
            initListeners();
        }
    }

    /**
     * A null toolbar skips all of this, so there is no action bar, title or up arrow. A null or
     * empty title falls back to the app name.
     */
    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            String title = getTitleText();
            if (!TextUtils.isEmpty(title)) {
                toolbar.setTitle(title);
            } else {
                toolbar.setTitle(R.string.app_name);
            }
            // Must come before getSupportActionBar on the next line, which reads the bar installed
            // here.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回图标
            toolbar.setOnMenuItemClickListener(this);
        }
    }


    protected abstract Toolbar getToolbar();

    protected abstract String getTitleText();

    protected abstract int getLayoutId();

    protected abstract void readIntent();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initListeners();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and is handled like the back key, so subclass
        // overrides of onBackPressed also run for it.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    /**
     * Reuses the same dialog on repeated calls until hideLoading clears it.
     */
    public void showLoading() {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.show();
    }

    /**
     * Does nothing while the activity is finishing. Otherwise it dismisses and drops the dialog so
     * the next showLoading builds a new one. Any exception is only logged.
     */
    public void hideLoading() {
        try {
            if (isFinishing()) {
                return;
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            DebugLog.logDebug(Log.getStackTraceString(e));
        }
    }

}
