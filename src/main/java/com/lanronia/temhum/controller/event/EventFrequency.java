/*
 * Event that holds an interval as separate minutes and seconds and exposes only their combined
 * total in seconds.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventFrequency extends AbsControllerEvent {
    private int minutes;
    private int seconds;

    public EventFrequency(boolean result, boolean write, byte type, int minutes, int seconds) {
        super(result, write, type);
        this.minutes = minutes;
        this.seconds = seconds;
    }

    private EventFrequency(boolean write, byte type) {
        super(write, type);
    }

    public static void sendEventFrequency(boolean write, byte type) {
        EventBus.getDefault().post(new EventFrequency(write, type));
    }

    /**
     * Folds minutes into seconds: 2 minutes and 15 seconds give 2 * 60 + 15 = 135. An event posted
     * by sendEventFrequency returns 0, since both fields stay unset.
     */
    public int getTotalSeconds() {
        return minutes * 60 + seconds;
    }
}
