/*
 * Carries timer data through the default EventBus. A read posts an empty list. A write copies a
 * whole list of Timer objects along with a timer index, and a notification adds a single timer.
 * getTimers returns the event's own list, not a copy.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ac.timer.Timer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventNewTimeV1 extends AbsControllerEvent {
    private int timerIndex;
    /**
     * Starts empty, so read events expose an empty list rather than null.
     */
    private List<Timer> timers = new ArrayList<>();

    private EventNewTimeV1(boolean write, boolean hasResult, byte command, byte proType) {
        super(write, hasResult, command, proType, !hasResult);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventNewTimeV1(false, hasResult, command, proType));
    }

    public static void postWrite(boolean hasResult, byte command, byte proType, int timerIndex, List<Timer> timers) {
        EventNewTimeV1 event = new EventNewTimeV1(true, hasResult, command, proType);
        event.timerIndex = timerIndex;
        // Copies the references into the event's own list; a null argument makes addAll throw
        // NullPointerException.
        event.timers.addAll(timers);
        EventBus.getDefault().post(event);
    }

    public static void postNotify(boolean success, byte command, byte proType, int timerIndex,
                                  Timer timer) {
        EventNewTimeV1 event = new EventNewTimeV1(success, true, command, proType);
        event.timerIndex = timerIndex;
        event.timers.add(timer);
        EventBus.getDefault().post(event);
    }

    public int getTimerIndex() {
        return timerIndex;
    }

    public List<Timer> getTimers() {
        return timers;
    }
}
