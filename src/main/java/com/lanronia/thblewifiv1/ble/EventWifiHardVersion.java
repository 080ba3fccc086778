/*
 * Reports a hardware version string to EventBus subscribers. post sends a failed result without a
 * version, and postReadVersion sends a successful one carrying the string. The boolean each
 * factory takes becomes the base constructor's isWrite argument, and the last base argument is
 * always false.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventWifiHardVersion  extends AbsControllerEvent {
    public String hardVersion;
    protected EventWifiHardVersion(boolean succeed, boolean isWrite, byte commandType, byte proType) {
        super(succeed, isWrite, commandType, proType, false);
    }

    public static void post(boolean isRead, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventWifiHardVersion(false, isRead, commandType, proType));
    }

    public static void postReadVersion(boolean read, byte commandType, byte proType, String hardVersion) {
        EventWifiHardVersion event = new EventWifiHardVersion(true, read, commandType, proType);
        event.hardVersion = hardVersion;
        EventBus.getDefault().post(event);
    }

}
