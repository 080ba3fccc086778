/*
 * Posts a heart-rate event carrying a rate and a duration on the default EventBus. It has no
 * failure variant, and it passes false as the base's fifth argument whatever the write flag.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHeart extends AbsControllerEvent {

    protected EventHeart(boolean success, boolean write, byte commandType, byte proType) {
        super(success, write, commandType, proType, false);
    }

    public int heartRate;
    public int heartDuration;

    public static void postHeartRate(boolean write, byte commandType, byte proType, int heartRate, int duration) {
        // Success is fixed to true, and both fields are assigned before the post so subscribers
        // never read them unset.
        EventHeart event = new EventHeart(true, write, commandType, proType);
        event.heartRate = heartRate;
        event.heartDuration = duration;
        EventBus.getDefault().post(event);
    }
}
