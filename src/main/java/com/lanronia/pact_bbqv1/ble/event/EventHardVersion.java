/*
 * Reports a hardware-version read or write result on the default EventBus. Instances come only
 * from the two static methods, and the version text is set only by postWithValue.
 */
package com.lanronia.pact_bbqv1.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHardVersion extends AbsControllerEvent {
    public String hardVersion;

    /**
     * The last base flag is derived as !write, so a read event gets true and a write event gets
     * false.
     */
    protected EventHardVersion(boolean success, boolean write, byte type, byte pro) {
        super(success, write, type, pro, !write);
    }

    /**
     * The caller's success fills the write slot while the success slot is fixed at false, and
     * hardVersion stays null.
     */
    public static void post(boolean success, byte type, byte pro) {
        EventBus.getDefault().post(new EventHardVersion(false, success, type, pro));
    }

    /**
     * Always marks success true and stores hardVersion.
     */
    public static void postWithValue(boolean write, byte type, byte pro, String hardVersion) {
        EventHardVersion event = new EventHardVersion(true, write, type, pro);
        event.hardVersion = hardVersion;
        EventBus.getDefault().post(event);
    }
}
