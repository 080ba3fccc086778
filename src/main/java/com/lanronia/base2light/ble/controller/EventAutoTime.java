/*
 * Auto-time event posted on the default EventBus. postEvent carries no data, while the two data
 * posts fill every time field, and read is always the inverse of write.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventAutoTime extends AbsControllerEvent {
    private int index;
    private boolean enabled;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private byte extra;

    private EventAutoTime(boolean withData, boolean write, byte pt, byte ct) {
        super(withData, write, pt, ct, !write);
    }

    /**
     * No fields are set, so the getters return 0 and false.
     */
    public static void postEvent(boolean write, byte pt, byte ct) {
        EventBus.getDefault().post(new EventAutoTime(false, write, pt, ct));
    }

    /**
     * Marks the event as carrying data and keeps the caller's write flag, so a read controller's
     * reply arrives with write false and read true.
     */
    public static void postDataWrite(boolean write, byte pt, byte ct, int index, boolean enabled, int startHour, int startMinute, int endHour, int endMinute, byte extra) {
        EventAutoTime event = new EventAutoTime(true, write, pt, ct);
        event.index = index;
        event.enabled = enabled;
        event.startHour = startHour;
        event.startMinute = startMinute;
        event.endHour = endHour;
        event.endMinute = endMinute;
        event.extra = extra;
        EventBus.getDefault().post(event);
    }

    /**
     * Forces write to true and uses the given flag as hasData, so a failed write still carries the
     * values it tried to set.
     */
    public static void postDataRead(boolean withData, byte pt, byte ct, int index, boolean enabled, int startHour, int startMinute, int endHour, int endMinute, byte extra) {
        EventAutoTime event = new EventAutoTime(withData, true, pt, ct);
        event.index = index;
        event.enabled = enabled;
        event.startHour = startHour;
        event.startMinute = startMinute;
        event.endHour = endHour;
        event.endMinute = endMinute;
        event.extra = extra;
        EventBus.getDefault().post(event);
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getIndex() {
        return index;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    /**
     * extra is the raw signed byte; values above 127 come out negative.
     */
    public byte getExtra() {
        return extra;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The light modules read the auto-time under these names: open = start, close = end, repeat = extra. */
    public boolean isOpen() {
        return enabled;
    }

    public int getOpenHour() {
        return startHour;
    }

    public int getOpenMin() {
        return startMinute;
    }

    public int getCloseHour() {
        return endHour;
    }

    public int getCloseMin() {
        return endMinute;
    }

    public byte getRepeat() {
        return extra;
    }
}
