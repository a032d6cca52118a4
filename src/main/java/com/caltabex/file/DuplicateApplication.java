package com.caltabex.file;

import android.app.Application;
import android.content.Context;

import com.caltabex.file.helper.NotificationHelper;
import com.ralvanix.cleaner.ContextHolder;

/**
 * Holds the application for the static helpers of both packages and starts the background scan.
 */
public class DuplicateApplication extends Application {

    private static DuplicateApplication instance;

    public static DuplicateApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextHolder.getInstance().setContext(this);
        NotificationHelper.getInstance().scanAndNotify();
    }
}
