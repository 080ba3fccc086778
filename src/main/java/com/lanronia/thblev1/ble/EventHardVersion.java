/*
 * Carries a hardware version read result on the default EventBus: post sends a failure with
 * hardVersion left null, and postHardVersion sends a success holding the decoded string.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHardVersion extends AbsControllerEvent {
    public String hardVersion;
    /**
     * The constructor is protected, so code outside this package and its subclasses gets these
     * events only through the two static methods.
     */
    protected EventHardVersion(boolean success,boolean bleRetResult,byte type,byte proVersion) {
        super(success,bleRetResult,type,proVersion, !bleRetResult);
    }
    public static void post(boolean bleRetResult,byte type,byte proVersion){
        EventHardVersion event=new EventHardVersion(false,bleRetResult,type,proVersion);
        EventBus.getDefault().post(event);
    }
    public static void postHardVersion(boolean bleRetResult,byte type,byte proVersion,String value){
        EventHardVersion event=new EventHardVersion(true,bleRetResult,type,proVersion);
        event.hardVersion=value;
        EventBus.getDefault().post(event);
    }
}
