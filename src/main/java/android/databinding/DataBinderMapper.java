/*
 * Maps a layout resource id to the binding class that holds that layout's views. A switch on the
 * id builds a new binding over the given root view and component. The layouts of the cleaner
 * library and of this app share one table. The array overload returns null for every id, so
 * bindings come only from the single-view overload.
 */
package android.databinding;

import android.view.View;

import com.caltabex.file.binding.*;
import com.ralvanix.cleaner.databinding.*;
import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;

/**
 * What the data binding compiler would generate: the binding class of each bound layout.
 */
public class DataBinderMapper {

    public static final int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Nothing is cached: each matching case constructs a fresh binding over the view it is given.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            // library layouts
            case R.layout.activity_main_junk: return new MainJunkBinding(component, view);
            // Class names do not follow layout names here (activity_result gives
            // ToolsNormalResultBinding, activity_empty_folder_result gives ActivityResultBinding),
            // so a caller's cast must use the class this table returns.
            case R.layout.activity_result: return new ToolsNormalResultBinding(component, view);
            case R.layout.activity_empty_folder_result: return new ActivityResultBinding(component, view);
            case R.layout.activity_clean: return new ActivityCleanLogBinding(component, view);
            case R.layout.activity_history: return new ActivityHistoryBinding(component, view);
            case R.layout.activity_history_detail: return new HistoryDetailBinding(component, view);
            case R.layout.activity_apk_manager: return new ToolsTitleLinearBinding(component, view);
            case R.layout.activity_app_info: return new ActivityAppInfoBinding(component, view);
            case R.layout.fragment_apps: return new ApkListBinding(component, view);
            case R.layout.fragment_more_tools: return new MoreToolsBinding(component, view);
            case R.layout.activity_large_files: return new ActivityLargeFilesBinding(component, view);
            case R.layout.activity_file_info: return new ActivityFileInfoBinding(component, view);
            // app layouts
            case R.layout.activity_fast_animation: return new FastAnimationBinding(component, view);
            case R.layout.activity_delete_result: return new DeleteResultBinding(component, view);
            case R.layout.activity_duplicate_result: return new DuplicateResultBinding(component, view);
            case R.layout.activity_main: return new MainBinding(component, view);
            case R.layout.activity_splash: return new SplashBinding(component, view);
            case R.layout.activity_scan_result: return new ScanResultBinding(component, view);
        }
        // Any layout id not listed above gets null.
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        return 0;
    }

    public String convertBrIdToString(int id) {
        return null;
    }
}
