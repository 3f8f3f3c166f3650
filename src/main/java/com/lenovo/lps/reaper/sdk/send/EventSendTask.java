package com.lenovo.lps.reaper.sdk.send;

import com.lenovo.lps.event.filter.EventFilter;
import com.lenovo.lps.reaper.sdk.db.Event;
import com.lenovo.lps.reaper.sdk.db.store.EventDatabase;
import com.lenovo.lps.reaper.sdk.sender.SenderManager;
import com.lenovo.lps.reaper.sdk.util.ReaperLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads unsent events from the store, keeps those the sender's filter accepts, and reports them
 * back through onEventsSent. setStore must be called before run.
 */
public final class EventSendTask implements Runnable {
    private EventDatabase store = null;
    private List<Event> acceptedEvents = new ArrayList<Event>();
    private EventFilter filter = null;
    private boolean busy = false;
    
    public void setStore(EventDatabase store) {
        this.store = store;
    }
    
    @Override
    public void run() {
        Event[] unsent;
        
        try{
            unsent = store.queryEvents();
            // An empty or null result ends the run early, but the finally block still reports the
            // (empty) accepted list to the store.
            if (unsent == null || unsent.length <= 0) {
                return;
            }
            
            SenderManager.getInstance().prepare();
            // prepare runs before the filter is read; with no filter, no event is matched.
            filter = SenderManager.getInstance().getFilter();
            if (filter == null) {
                return;
            }
            
            busy = true;
            
            int n = unsent.length;
            for (int i=0; i<n; ++i) {
                String eventStr = unsent[i].toString();
                // Matching uses the event's toString form, so changing Event.toString changes
                // which events pass.
                if (filter.accept(eventStr)) {
                    acceptedEvents.add(unsent[i]);
                }
            }
            ReaperLog.debug("Process has sent finish + " + acceptedEvents.size());
        } catch (Exception e) {
            ReaperLog.debug(e);
        } finally {
            if (busy) {
                busy = false;
            }
            // hand the accepted events back to the store, also after a failure
            store.onEventsSent(acceptedEvents);
            acceptedEvents.clear();
            acceptedEvents = null;
        }
    }
    
}
