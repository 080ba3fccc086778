/*
 * Carries a device version result over EventBus: postVersion sets version with result true, and
 * postFailure leaves it null. The base constructor gets !write as its fifth argument, so read
 * events pass true and write events pass false.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventSoftVersion extends AbsControllerEvent {
    public String version;

    protected EventSoftVersion(boolean result, boolean write, byte proType, byte commandType) {
        super(result, write, proType, commandType, !write);
    }

    public static void postFailure(boolean write, byte proType, byte commandType) {
        EventBus.getDefault().post(new EventSoftVersion(false, write, proType, commandType));
    }

    public static void postVersion(boolean write, byte proType, byte commandType, String version) {
        EventSoftVersion eventSoftVersion = new EventSoftVersion(true, write, proType, commandType);
        eventSoftVersion.version = version;
        EventBus.getDefault().post(eventSoftVersion);
    }
}
