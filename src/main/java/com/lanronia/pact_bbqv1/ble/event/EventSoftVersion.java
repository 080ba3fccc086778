/*
 * Reports a software-version read or write result on the default EventBus. The version string is
 * filled only by postWithValue, and post leaves it null.
 */
package com.lanronia.pact_bbqv1.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventSoftVersion extends AbsControllerEvent {

    public String softVersion;

    /**
     * The last base flag is !write: a read gives true and a write gives false.
     */
    protected EventSoftVersion(boolean success, boolean write, byte type, byte pro) {
        super(success, write, type, pro, !write);
    }

    /**
     * The caller's success fills the write slot, with the success slot fixed at false.
     */
    public static void post(boolean success, byte type, byte pro) {
        EventBus.getDefault().post(new EventSoftVersion(false, success, type, pro));
    }

    /**
     * Always marks success true and stores softVersion.
     */
    public static void postWithValue(boolean write, byte type, byte pro, String softVersion) {
        EventSoftVersion event = new EventSoftVersion(true, write, type, pro);
        event.softVersion = softVersion;
        EventBus.getDefault().post(event);
    }
}
