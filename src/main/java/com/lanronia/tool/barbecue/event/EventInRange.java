package com.lanronia.tool.barbecue.event;

/**
 * A thermometer was heard (by address or BLE name) at the given time.
 */
public class EventInRange {
    public final String address;
    public final String bleName;
    public final long time;

    public EventInRange(String address, String bleName, long time) {
        this.address = address;
        this.bleName = bleName;
        this.time = time;
    }
}
