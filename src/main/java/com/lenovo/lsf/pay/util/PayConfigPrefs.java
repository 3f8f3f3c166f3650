/*
 * Wraps one private SharedPreferences file of string values, and every write is committed
 * synchronously before the method returns.
 */
package com.lenovo.lsf.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

/**
 * The pay configuration kept in the preferences file "lenovo_pay_config": ConfigLoader writes the
 * server's configList there, the screens read it.
 */
public class PayConfigPrefs {
    private final SharedPreferences prefs;

    public PayConfigPrefs(Context context) {
        prefs = context.getSharedPreferences("lenovo_pay_config", Context.MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getString(String key, String defValue) {
        return get(key, defValue);
    }

    public void put(String key, String value) {
        // commit() blocks until the value is written, so a read right after sees it.
        prefs.edit().putString(key, value).commit();
    }

    public void putAll(Map values) {
        SharedPreferences.Editor editor = prefs.edit();
        Iterator it = values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // String.valueOf turns a null key or value into the text "null", and that text is what
            // gets stored.
            editor.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        // One commit covers the whole map, so its entries are written together.
        editor.commit();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }
}
