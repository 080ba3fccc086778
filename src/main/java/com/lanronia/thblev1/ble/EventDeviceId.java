/*
 * Carries a device ID read result on the default EventBus: post sends a failure leaving deviceId
 * null, and postDeviceId sends a success with the parsed ID.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceId extends AbsControllerEvent {
    public String deviceId;
    protected EventDeviceId(boolean success,boolean bleRetResult,byte type,byte proVersion) {
        // The fifth base argument is the negation of bleRetResult.
        super(success,bleRetResult,type,proVersion, !bleRetResult);
    }
    public static void post(boolean bleRetResult,byte type,byte proVersion){
        EventDeviceId event=new EventDeviceId(false,bleRetResult,type,proVersion);
        EventBus.getDefault().post(event);
    }
    public static void postDeviceId(boolean bleRetResult,byte type,byte proVersion,String value){
        EventDeviceId event=new EventDeviceId(true,bleRetResult,type,proVersion);
        event.deviceId=value;
        EventBus.getDefault().post(event);
    }
}
