/*
 * Reports a software version string to EventBus subscribers. post sends a failed result without a
 * version, and postReadVersion sends a successful one carrying the string. The boolean each
 * factory takes becomes the base constructor's isWrite argument, and the last base argument is
 * always false.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventWifiSoftVersion extends AbsControllerEvent {
    public String softVersion;
    protected EventWifiSoftVersion(boolean succeed, boolean isWrite, byte commandType, byte proType) {
        super(succeed, isWrite, commandType, proType, false);
    }

    public static void post(boolean isRead, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventWifiSoftVersion(false, isRead, commandType, proType));
    }

    public static void postReadVersion(boolean read, byte commandType, byte proType, String softVersion) {
        EventWifiSoftVersion event = new EventWifiSoftVersion(true, read, commandType, proType);
        event.softVersion = softVersion;
        EventBus.getDefault().post(event);
    }

}
