/*
 * Carries humidity warning results on the default EventBus. post reports a failure with the switch
 * false and both thresholds 0, postValue reports the switch and thresholds read from the device,
 * and postWrite echoes the written values.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHumWarning extends AbsControllerEvent {
    public boolean  enabled;
    public int lowHum;
    public int highHum;
    protected EventHumWarning(boolean success,boolean bleRetResult,byte type,byte proVersion) {
        super(success,bleRetResult,type,proVersion, !bleRetResult);
    }
    public static void post(boolean bleRetResult,byte type,byte proVersion){
        EventHumWarning event=new EventHumWarning(false,bleRetResult,type,proVersion);
        EventBus.getDefault().post(event);
    }
    public static void postValue(boolean bleRetResult,byte type,byte proVersion,
                                 boolean enabled,int lowHum,int highHum){
        EventHumWarning event=new EventHumWarning(true,bleRetResult,type,proVersion);
        event.enabled=enabled;
        event.lowHum=lowHum;
        event.highHum=highHum;
        EventBus.getDefault().post(event);
    }
    public static void postWrite(boolean bleRetResult,byte type,byte proVersion,
                                 boolean enabled,int lowHum,int highHum){
        // Arguments are swapped against postValue: the caller's flag goes into success and
        // bleRetResult is always true.
        EventHumWarning event=new EventHumWarning(bleRetResult,true,type,proVersion);

        event.enabled=enabled;
        event.lowHum=lowHum;
        event.highHum=highHum;
        EventBus.getDefault().post(event);
    }
}
