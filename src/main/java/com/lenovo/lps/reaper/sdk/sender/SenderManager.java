package com.lenovo.lps.reaper.sdk.sender;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lenovo.lps.event.filter.EventFilter;
import com.lenovo.lps.reaper.sdk.db.store.EventDatabase;
import com.lenovo.lps.reaper.sdk.send.EventSendTask;

/** Runs the send task over a store and readies the filter the task sends by. */
public final class SenderManager {
    /** Events the sender takes: category and action set (the form of Event.toString). */
    private static final String EVENT_FORM = "[^|]+\\|[^|]+\\|.*";
    private static final SenderManager INSTANCE = new SenderManager();
    private Context context;
    private EventFilter filter;

    private SenderManager() {
    }

    public static SenderManager getInstance() {
        return INSTANCE;
    }

    public void send(Context context, EventDatabase store) {
        this.context = context;
        EventSendTask task = new EventSendTask();
        task.setStore(store);
        task.run();
    }

    /** With a network connection the sender takes events of the complete form; without one, none. */
    public void prepare() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        filter = info != null && info.isConnected() ? new EventFilter(EVENT_FORM) : null;
    }

    public EventFilter getFilter() {
        return filter;
    }
}
