/*
 * Wraps one named, private SharedPreferences file with typed getters and setters. Each put or
 * remove opens its own editor and commits at once, so the value is on disk when the call returns,
 * at the cost of blocking the calling thread. Several puts are separate commits rather than one
 * atomic change.
 */
package com.lenovo.lsf.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * A named private SharedPreferences file; each put is applied at once.
 */
public class PushSharedPreferences {
    private SharedPreferences sp;

    public PushSharedPreferences(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }

    /**
     * Callers must not modify the returned map, per the SharedPreferences contract.
     */
    public Map<String, ?> getAll() {
        return sp.getAll();
    }
}
