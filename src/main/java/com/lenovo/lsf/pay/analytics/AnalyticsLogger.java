/*
 * Records pay-screen events in one shared analytics store. init must run first; until then, add
 * only writes the debug log. Every entry point ends in add, which is synchronized with init and
 * swallows errors from the store.
 */
package com.lenovo.lsf.pay.analytics;

import android.content.Context;

import com.lenovo.lps.reaper.sdk.db.Event;
import com.lenovo.lps.reaper.sdk.db.store.EventDatabase;
import com.lenovo.lsf.pay.util.LogUtil;

/**
 * The pay screens' events, kept in the analytics store: the first two parts are the category and
 * the action, the rest the label (joined by "|"), with an optional value.
 */
public class AnalyticsLogger {
    private static EventDatabase store;
    private static Context storeContext;

    public static synchronized void init(Context context) {
        // A new store is built only on first use or when a different application context arrives.
        if (store == null || storeContext != context.getApplicationContext()) {
            storeContext = context.getApplicationContext();
            store = new EventDatabase(context);
        }
    }

    public static void logEvent(String... parts) {
        StringBuilder label = new StringBuilder();
        // Parts from index 2 on form the label, so ("a","b","c",null,"d") gives label "c||d"; with
        // two parts the label is empty.
        for (int i = 2; i < parts.length; i++) {
            label.append(i > 2 ? "|" : "").append(parts[i] == null ? "" : parts[i]);
        }
        // parts[0] is read unconditionally, so at least one part is required.
        add(parts[0], parts.length > 1 ? parts[1] : null, label.toString(), 0);
    }

    public static void logEvent(String category, String action, String label, int value, Object extra) {
        add(category, action, label, value);
    }

    public static void logPayResult(String resultCode, String fee, String denomination, String transId) {
        // A null fee, denomination or transId appears as the text "null" in the label.
        add("pay_result", resultCode, fee + "|" + denomination + "|" + transId, 0);
    }

    private static synchronized void add(String category, String action, String label, long value) {
        LogUtil.debug("paysdk_event", category + "|" + action + "|" + label + "|" + value);
        if (store != null) {
            try {
                store.addEvent(new Event(category, action, label, value));
            } catch (Exception e) {
                LogUtil.debug("paysdk_event", e.toString());
            }
        }
    }
}
