/*
 * Carries a hardware version string over the default EventBus. postFailure posts an unsuccessful
 * event with no version, and postReceived posts a successful one holding the text.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHardVersion extends AbsControllerEvent {

    protected EventHardVersion(boolean success, boolean write, byte commandType, byte proType) {
        // The base's fifth argument is the negation of write.
        super(success, write, commandType, proType, !write);
    }

    public String hardVersion;

    public static void postFailure(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventHardVersion(false, write, commandType, proType));
    }

    public static void postReceived(boolean write, byte commandType, byte proType, String hardVersion) {
        EventHardVersion event = new EventHardVersion(true, write, commandType, proType);
        // The version is assigned before posting, so subscribers see it set, whereas a failure
        // event leaves hardVersion null.
        event.hardVersion = hardVersion;
        EventBus.getDefault().post(event);
    }
}
