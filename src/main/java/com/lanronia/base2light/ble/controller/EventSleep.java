/*
 * Carries a sleep window, as start and end hour and minute, through the default EventBus. It is
 * built for a read request, a write or a device notification. All four values stay 0 on read
 * events.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventSleep extends AbsControllerEvent {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    protected EventSleep(boolean write, boolean hasResult, byte command, byte proType) {
        super(write, hasResult, command, proType, !hasResult);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventSleep(false, hasResult, command, proType));
    }

    /**
     * Values are stored as given, with no range check. For example, 23:30 to 7:00 arrives as
     * startHour 23, startMinute 30, endHour 7 and endMinute 0.
     */
    public static void postWrite(boolean hasResult, byte command, byte proType, int startHour, int startMinute,
                                   int endHour, int endMinute) {
        EventSleep event = new EventSleep(true, hasResult, command, proType);
        event.startHour = startHour;
        event.startMinute = startMinute;
        event.endHour = endHour;
        event.endMinute = endMinute;
        EventBus.getDefault().post(event);
    }

    /**
     * success takes the write slot and hasResult is true, so the base class's last argument is
     * false.
     */
    public static void postNotify(boolean success, byte command, byte proType, int startHour, int startMinute,
                                  int endHour, int endMinute) {
        EventSleep event = new EventSleep(success, true, command, proType);
        event.startHour = startHour;
        event.startMinute = startMinute;
        event.endHour = endHour;
        event.endMinute = endMinute;
        EventBus.getDefault().post(event);
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }
}
