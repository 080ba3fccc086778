/*
 * Carries one heart notification on the default EventBus; post is its only sender and always marks
 * it successful.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHeart extends AbsControllerEvent {
    public int heartRate;
    public int interval;
    public int status;

    protected EventHeart(boolean success, boolean bleRetResult, byte type, byte proVersion) {
        // Unlike the other controller events here, the fifth base argument is fixed to false
        // rather than derived from bleRetResult.
        super(success, bleRetResult, type, proVersion, false);
    }

    public static void post(boolean bleRetResult, byte type, byte proVersion, int heartRate,int interval, int status) {
        EventHeart event = new EventHeart(true, bleRetResult, type, proVersion);
        event.heartRate=heartRate;
        event.interval=interval;
        event.status=status;
        EventBus.getDefault().post(event);
    }

}
