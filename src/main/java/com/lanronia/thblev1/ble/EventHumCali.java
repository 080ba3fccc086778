/*
 * Carries humidity calibration results on the default EventBus. post reports a failure without a
 * value, postValue reports a value read from the device, and postWrite reports the clamped value
 * that was sent, using the write-queue flag as success.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHumCali extends AbsControllerEvent {
    public int humCali;

    protected EventHumCali(boolean success, boolean bleRetResult, byte type, byte proVersion) {
        super(success, bleRetResult, type, proVersion, !bleRetResult);
    }

    public static void post(boolean bleRetResult, byte type, byte proVersion) {
        EventHumCali event = new EventHumCali(false, bleRetResult, type, proVersion);
        EventBus.getDefault().post(event);
    }
    /**
     * humCali stays 0 in failure events, so 0 alone does not mean a zero offset.
     */
    public static void postValue(boolean bleRetResult, byte type, byte proVersion, int humCali) {
        EventHumCali event = new EventHumCali(true, bleRetResult, type, proVersion);
        event.humCali = humCali;
        EventBus.getDefault().post(event);
    }

    public static void postWrite(boolean bleRetResult, byte type, byte proVersion, int writeHumCali) {
        EventHumCali event = new EventHumCali(bleRetResult, true, type, proVersion);
        event.humCali = writeHumCali;
        EventBus.getDefault().post(event);
    }
}
