/*
 * A single lazily created instance wraps SharedPreferences: init stores a context and the default
 * file name, and every read and write opens its file through sp, which falls back to the default
 * for a null name. Writes use apply, so the new value is readable at once while the disk write
 * happens later. init must run first, or sp fails on a null context.
 */
package com.solritor.base2app.infra;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences by file name. Methods without a file name, or with a null one, use the default
 * file given to init.
 */
public class SharedPreManager {

    private Context context;
    private String defaultSpName;

    private SharedPreManager() {
    }

    private static class Builder {
        /**
         * Created when getInstance first loads this holder class; the JVM's class initialisation
         * makes that happen once, even across threads.
         */
        private static final SharedPreManager instance = new SharedPreManager();
    }

    public static SharedPreManager getInstance() {
        return Builder.instance;
    }

    public void init(Context context, String defaultSpName) {
        // The application context is preferred so the singleton does not keep a screen alive; if
        // it is null, the given context is kept.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.defaultSpName = defaultSpName;
    }

    private SharedPreferences sp(String spName) {
        // Only null maps to defaultSpName; an empty name is passed on as it is.
        return context.getSharedPreferences(spName == null ? defaultSpName : spName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return getBoolean(null, key, def);
    }

    public boolean getBoolean(String spName, String key, boolean def) {
        return sp(spName).getBoolean(key, def);
    }

    public void saveBoolean(String key, boolean value) {
        saveBoolean(null, key, value);
    }

    public void saveBoolean(String spName, String key, boolean value) {
        sp(spName).edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return getInt(null, key, def);
    }

    public int getInt(String spName, String key, int def) {
        return sp(spName).getInt(key, def);
    }

    public void saveInt(String key, int value) {
        saveInt(null, key, value);
    }

    public void saveInt(String spName, String key, int value) {
        sp(spName).edit().putInt(key, value).apply();
    }

    public String getString(String key, String def) {
        return getString(null, key, def);
    }

    public String getString(String spName, String key, String def) {
        return sp(spName).getString(key, def);
    }

    public void saveString(String key, String value) {
        saveString(null, key, value);
    }

    public void saveString(String spName, String key, String value) {
        sp(spName).edit().putString(key, value).apply();
    }

    public void remove(String spName, String key) {
        sp(spName).edit().remove(key).apply();
    }

    /**
     * Empties the file; Android keeps the emptied file on disk.
     */
    public void removeFile(String spName) {
        sp(spName).edit().clear().apply();
    }

    public Set<String> getKeys(String spName) {
        // A copy, so callers may change the set without touching the preferences.
        return new HashSet<>(sp(spName).getAll().keySet());
    }

    public boolean removeKeys(String spName, Collection<String> keys) {
        // Nothing is written for a null or empty collection; otherwise all removals go out in one
        // apply.
        if (keys == null || keys.isEmpty()) {
            return false;
        }
        SharedPreferences.Editor editor = sp(spName).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
        return true;
    }
}
