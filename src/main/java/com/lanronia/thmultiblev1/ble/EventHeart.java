/*
 * Carries a heart reading on EventBus. Both factories post successful events: postRange with min,
 * max and rate, postHeartRate with the rate alone. There is no failure form, and the final base
 * argument is always false.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHeart extends AbsControllerEvent {
    /**
     * Tells subscribers whether minValue and maxValue hold data; when false, both stay 0.
     */
    public boolean hasRange;
    public int minValue;
    public int maxValue;
    public int heartRate;

    protected EventHeart(boolean success, boolean write, byte type, byte proType) {
        super(success, write, type, proType, false);
    }

    public static void postRange(boolean write, byte type, byte proType, int minValue, int maxValue, int heartRate) {
        EventHeart event = new EventHeart(true, write, type, proType);
        event.hasRange = true;
        event.minValue = minValue;
        event.maxValue = maxValue;
        event.heartRate = heartRate;
        EventBus.getDefault().post(event);
    }

    public static void postHeartRate(boolean write, byte type, byte proType, int heartRate) {
        EventHeart event = new EventHeart(true, write, type, proType);
        event.hasRange = false;
        event.heartRate = heartRate;
        EventBus.getDefault().post(event);
    }
}
