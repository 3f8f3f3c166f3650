/*
 * Holds one analytics event as a value that never changes after construction: category, action,
 * label, value and the store's row id. Events built for insertion carry id -1, while events read
 * back from the store carry their _id, which the store later uses to delete them once sent.
 */
package com.lenovo.lps.reaper.sdk.db;

/** One analytics event; the store gives it its row id. */
public final class Event {
    private final long id;
    private final String category;
    private final String action;
    private final String label;
    private final long value;

    public Event(String category, String action, String label, long value) {
        // An id of -1 marks an event not yet stored; the table assigns the real id on insert.
        this(-1, category, action, label, value);
    }

    public Event(long id, String category, String action, String label, long value) {
        this.id = id;
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    public long getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public long getValue() {
        return value;
    }

    /** The form the sender's filter matches: category|action|label|value. */
    @Override
    public String toString() {
        // Null strings become empty, so category "pay", action null, label "x" and value 3 read
        // "pay||x|3", which the sender's pattern rejects because the action part is empty.
        return text(category) + "|" + text(action) + "|" + text(label) + "|" + value;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
