package com.lenovo.lps.event.filter;

import java.util.regex.Pattern;

/** Accepts the events (in their text form) that match a pattern. */
public final class EventFilter {
    private final Pattern pattern;

    public EventFilter(String regex) {
        pattern = Pattern.compile(regex);
    }

    public boolean accept(String event) {
        return pattern.matcher(event).matches();
    }
}
