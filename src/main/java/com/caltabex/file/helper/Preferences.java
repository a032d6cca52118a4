/*
 * Wraps the app's default SharedPreferences in a lazily loaded singleton that joins a section and
 * a key into one stored name, section + "_" + key. For example, section "default" and key
 * "scan_time" become "default_scan_time". Every access to prefs is preceded by ensurePrefs, and
 * the Default variants fix the section to "default". The Sync variants choose between a blocking
 * commit and an asynchronous apply.
 */
package com.caltabex.file.helper;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.caltabex.file.DuplicateApplication;

public class Preferences {

    private SharedPreferences prefs;

    /**
     * 单例对象。
     *
     * @return 应用程序内配置信息的唯一实例
     */
    public static Preferences getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Loads the preferences on first use instead of in the constructor. Once prefs is set it is
     * reused, and later calls return at once.
     */
    private void ensurePrefs() {
        if (prefs != null) {
            return;
        }

        prefs = PreferenceManager
                .getDefaultSharedPreferences(DuplicateApplication.getContext());
    }

    /**
     * 取得String型配置信息
     *
     * @param section      配置信息所在区域
     * @param key          配置信息关键字
     * @param defaultValue {@code key} 在 {@code section} 中不存在时返回该值
     * @return 配置信息
     */
    public String getString(String section, String key, String defaultValue) {
        ensurePrefs();
        // Reads do not check for null: a null section or key is joined into the name as the text
        // "null".
        return prefs.getString(section + "_" + key, defaultValue);
    }

    /**
     * 取得String型默认信息
     *
     * @param key          配置信息关键字
     * @param defaultValue {@code key} 在 {@link PreferenceManager
     *                     #getDefaultSharedPreferences} 中不存在时返回该值
     * @return 配置信息
     */
    public String getDefaultString(String key, String defaultValue) {
        ensurePrefs();
        return getString("default", key, defaultValue);
    }

    /**
     * 设置String型配置信息
     *
     * @param section 配置信息所在区域
     * @param key     配置信息关键字
     * @param data    新配置信息
     */
    public void putString(String section, String key, String data) {
        ensurePrefs();
        putStringSync(section, key, data, false);
    }

    public void putStringSync(String section, String key, String data,
                           boolean forceSaveNow) {
        // A null section or key writes nothing.
        if (section == null || key == null) {
            return;
        }
        ensurePrefs();
        // apply was added in API 9 (GINGERBREAD), so older devices use commit, as do callers that
        // ask for forceSaveNow. commit writes to disk before it returns.
        if (forceSaveNow || isLegacyDevice()) {
            prefs.edit().putString(section + "_" + key, data).commit();
        } else {
            prefs.edit().putString(section + "_" + key, data).apply();
        }
    }

    /**
     * 设置String型默认配置信息
     *
     * @param key  配置信息关键字
     * @param data 新配置信息
     */
    public String putDefaultString(String key, String data) {
        // Returns the key it was given, not the stored value.
        ensurePrefs();
        putString("default", key, data);
        return key;
    }

    /**
     * SharedPreferences throws ClassCastException here if the value stored under that name is not
     * a long.
     */
    public long getLong(String section, String key, long defaultValue) {
        ensurePrefs();
        return prefs.getLong(section + "_" + key, defaultValue);
    }

    public long getDefaultLong(String key, long defaultValue) {
        ensurePrefs();
        return getLong("default", key, defaultValue);
    }

    public void putLongSync(String section, String key, long data,
                         boolean forceSaveNow) {
        if (section == null || key == null) {
            return;
        }
        ensurePrefs();

        if (forceSaveNow || isLegacyDevice()) {
            prefs.edit().putLong(section + "_" + key, data).commit();
        } else {
            prefs.edit().putLong(section + "_" + key, data).apply();
        }
    }

    /**
     * Always takes the asynchronous path, except on legacy devices.
     */
    public void putLong(String section, String key, long data) {
        putLongSync(section, key, data, false);
    }

    public void putDefaultLong(String key, long data) {
        putLong("default", key, data);
    }

    public void putBoolean(String section, String key, boolean data) {
        putBooleanSync(section, key, data, false);
    }

    /**
     * Unlike putStringSync and putLongSync, this loads prefs before the null check.
     */
    public void putBooleanSync(String section, String key, boolean data,
                            boolean forceSaveNow) {
        ensurePrefs();
        if (section == null || key == null) {
            return;
        }
        if (forceSaveNow || isLegacyDevice()) {
            prefs.edit().putBoolean(section + "_" + key, data).commit();
        } else {
            prefs.edit().putBoolean(section + "_" + key, data).apply();
        }
    }

    public void putDefaultBoolean(String key, boolean data) {
        putBoolean("default", key, data);
    }

    /**
     * True only below API 9.
     */
    private boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
    }

    private Preferences() {
    }

    /**
     * The holder class loads on the first getInstance call, which gives a single lazily created
     * instance without locking.
     */
    private static class SingletonHolder {
        private static Preferences instance = new Preferences();
    }
}
