/*
 * A lazily initialised singleton over the default SharedPreferences that prefixes every key with a
 * domain and an underscore; for example, domain "default" and key "mode" are stored as
 * "default_mode". The preferences object is fetched on first use, so ContextHolder must hold a
 * context before any read or write. Writes use apply unless a synchronous commit is asked for or
 * the device is older than API 9.
 */
package com.ralvanix.cleaner.util;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.ralvanix.cleaner.ContextHolder;

public class Preferences {

    private SharedPreferences preferences;

    private Preferences() {
    }

    public static Preferences getInstance() {
        return InstanceHolder.instance;
    }

    private void initPreferences() {
        if (preferences != null) {
            return;
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(ContextHolder.getInstance().getContext());
    }

    public String getString(String domain, String key, String defaultValue) {
        initPreferences();
        // A null domain or key becomes the text "null" in this concatenation, whereas the write
        // paths below ignore nulls.
        return preferences.getString(domain + "_" + key, defaultValue);
    }

    public String getDefaultString(String key, String defaultValue) {
        initPreferences();
        return getString("default", key, defaultValue);
    }

    public void putString(String domain, String key, String value) {
        initPreferences();
        putStringSync(domain, key, value, false);
    }

    public String putDefaultString(String key, String value) {
        initPreferences();
        putString("default", key, value);
        // Returns the key unchanged, not the prefixed stored key or the value.
        return key;
    }

    public void putStringSync(String domain, String key, String value, boolean sync) {
        // A write with a null domain or key is dropped without any error.
        if (domain != null && key != null) {
            initPreferences();
            if (sync || isLegacyDevice()) {
                // commit blocks until the value is written to disk, while apply updates memory at
                // once and writes to disk in the background.
                preferences.edit().putString(domain + "_" + key, value).commit();
            } else {
                preferences.edit().putString(domain + "_" + key, value).apply();
            }
        }
    }

    public void putBoolean(String domain, String key, boolean value) {
        putBooleanSync(domain, key, value, false);
    }

    public void putBooleanSync(String domain, String key, boolean value, boolean sync) {
        initPreferences();
        if (domain != null && key != null) {
            if (sync || isLegacyDevice()) {
                preferences.edit().putBoolean(domain + "_" + key, value).commit();
            } else {
                preferences.edit().putBoolean(domain + "_" + key, value).apply();
            }
        }
    }

    public void putDefaultBoolean(String key, boolean value) {
        putBoolean("default", key, value);
    }

    // apply() is not available before API 9
    private boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
    }

    private static class InstanceHolder {
        /**
         * Holder-class idiom: the instance is created on first access through getInstance, and JVM
         * class initialisation makes that creation thread-safe.
         */
        private static Preferences instance = new Preferences();
    }

}
