package com.caltabex.file.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.caltabex.file.DuplicateApplication;
import com.caltabex.file.duplicatefileremover.duplicatefilefinder.duplicatefilefixer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Type names, the last scan's size map, dp conversion and the foreground check.
 */
public class DisplayUtils {

    /**
     * The same texts DeleteResultActivity compares its category with: 1 images, 2 audios,
     * 3 videos, 4 documents, 5 others (all files). Null for any other type.
     */
    public static String getTypeName(int type) {
        Context context = DuplicateApplication.getContext();
        switch (type) {
            case 1:
                return context.getString(R.string.images);
            case 2:
                return context.getString(R.string.audios);
            case 3:
                return context.getString(R.string.videos);
            case 4:
                return context.getString(R.string.documents);
            case 5:
                return context.getString(R.string.others);
            default:
                return null;
        }
    }

    /**
     * The size-to-files map the last grouping built for this type name; the file is not needed.
     */
    public static HashMap<Long, ArrayList<File>> getSizeMap(String typeName, File file) {
        return ScanManager.getInstance().getSizeMap(typeName);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when this process is reported with foreground importance.
     */
    public static boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) DuplicateApplication.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
