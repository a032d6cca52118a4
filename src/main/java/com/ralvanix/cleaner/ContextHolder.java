/*
 * Lazily created, process-wide singleton that holds one Context: callers store it with setContext
 * and read it back unchanged with getContext.
 */
package com.ralvanix.cleaner;

import android.content.Context;

public class ContextHolder {
    private Context context;

    private static final class InstanceHolder {
        private static ContextHolder instance = new ContextHolder();
    }

    private ContextHolder() {
    }

    public static ContextHolder getInstance() {
        return InstanceHolder.instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

}
