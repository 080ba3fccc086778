/*
 * Marks a search step (start, discovery or end); the constructor leaves the device field null for
 * callers to set.
 */
package com.lanronia.socket.search;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class SearchEvent {
    @KeepNoProguard
    public enum EventType {
        start, discovery, end,
    }

    public EventType eventType;
    public BaseDevice baseDevice;

    public SearchEvent(EventType eventType) {
        this.eventType = eventType;
    }
}
