/*
 * Carries a battery read result on the default EventBus: post sends a failure with no level, and
 * postLevel sends a success whose level holds the value read.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBattery extends AbsControllerEvent {
    /**
     * Left at 0 by post, so a level of 0 alone does not tell a failure from a real reading.
     */
    public int level;
    protected EventBattery(boolean success,boolean bleRetResult,byte type,byte proVersion) {
        super(success,bleRetResult,type,proVersion, !bleRetResult);
    }
    public static void post(boolean bleRetResult,byte type,byte proVersion){
        EventBattery event=new EventBattery(false,bleRetResult,type,proVersion);
        EventBus.getDefault().post(event);
    }
    public static void postLevel(boolean bleRetResult,byte type,byte proVersion,int value){
        EventBattery event=new EventBattery(true,bleRetResult,type,proVersion);
        event.level=value;
        EventBus.getDefault().post(event);
    }
}
