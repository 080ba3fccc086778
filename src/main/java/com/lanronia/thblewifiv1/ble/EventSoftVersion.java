/*
 * Carries a software version string over the default EventBus. postFailure posts an unsuccessful
 * event with no version, and postReceived posts a successful one holding the text.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventSoftVersion extends AbsControllerEvent {

    protected EventSoftVersion(boolean success, boolean write, byte commandType, byte proType) {
        // The base's fifth argument is the negation of write.
        super(success, write, commandType, proType, !write);
    }

    public String softVersion;

    public static void postFailure(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventSoftVersion(false, write, commandType, proType));
    }

    public static void postReceived(boolean write, byte commandType, byte proType, String softVersion) {
        EventSoftVersion event = new EventSoftVersion(true, write, commandType, proType);
        // The version is assigned before posting, so subscribers see it set, whereas a failure
        // event leaves softVersion null.
        event.softVersion = softVersion;
        EventBus.getDefault().post(event);
    }
}
