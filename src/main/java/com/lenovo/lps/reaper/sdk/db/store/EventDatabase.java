/*
 * Keeps analytics events in a SQLite table until they are sent. addEvent inserts a row and then
 * runs SenderManager's send over this store on the caller's thread. queryEvents returns every row
 * with its _id, oldest first, and onEventsSent deletes rows by those ids.
 */
package com.lenovo.lps.reaper.sdk.db.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.lps.reaper.sdk.db.Event;
import com.lenovo.lps.reaper.sdk.sender.SenderManager;

import java.util.List;

/** The events not sent yet, kept in a SQLite table; sent events leave it. */
public class EventDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "events";
    private final Context context;

    public EventDatabase(Context context) {
        super(context, "reaper_events.db", null, 1);
        // The sender is handed this application context on each add, not the context the store was
        // built with.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, ids keep rising and the ids of deleted rows are not reused, so an id
        // read by queryEvents names one row only.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " category TEXT, action TEXT, label TEXT, value INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the event, then has the sender send what the store holds. */
    public void addEvent(Event event) {
        ContentValues values = new ContentValues();
        values.put("category", event.getCategory());
        values.put("action", event.getAction());
        values.put("label", event.getLabel());
        values.put("value", event.getValue());
        getWritableDatabase().insert(TABLE, null, values);
        // The send runs synchronously after the insert, so an exception from it reaches addEvent's
        // caller with the row already stored.
        SenderManager.getInstance().send(context, this);
    }

    public Event[] queryEvents() {
        Cursor c = getReadableDatabase().query(TABLE, new String[] {"_id", "category", "action", "label", "value"},
                null, null, null, null, "_id");
        try {
            // The array is sized from the row count and filled in cursor order; the finally closes
            // the cursor even when a read throws.
            Event[] events = new Event[c.getCount()];
            for (int i = 0; c.moveToNext(); ++i) {
                events[i] = new Event(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4));
            }
            return events;
        } finally {
            c.close();
        }
    }

    /** The sender has sent these events: they leave the store. */
    public void onEventsSent(List<Event> events) {
        SQLiteDatabase db = getWritableDatabase();
        for (Event event : events) {
            // Each event is deleted by its id; an event that was never stored keeps id -1 and
            // matches no row.
            db.delete(TABLE, "_id = ?", new String[] {String.valueOf(event.getId())});
        }
    }
}
