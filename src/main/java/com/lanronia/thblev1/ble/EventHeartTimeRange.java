/*
 * Carries the heart time-range write outcome on the default EventBus: post reports a failure with
 * success false and the caller's flag as bleRetResult, while postWrite makes the write-queue flag
 * the success value and fixes bleRetResult to true.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHeartTimeRange extends AbsControllerEvent {
    protected EventHeartTimeRange(boolean success,boolean bleRetResult,byte type,byte proVersion) {
        super(success,bleRetResult,type,proVersion, !bleRetResult);
    }
    public static void post(boolean bleRetResult,byte type,byte proVersion) {
        EventHeartTimeRange event=new EventHeartTimeRange(false,bleRetResult,type,proVersion);
        EventBus.getDefault().post(event);
    }
    public static void postWrite(boolean bleRetResult,byte type,byte proVersion) {
        EventHeartTimeRange event=new EventHeartTimeRange(bleRetResult,true,type,proVersion);
        EventBus.getDefault().post(event);
    }
}
