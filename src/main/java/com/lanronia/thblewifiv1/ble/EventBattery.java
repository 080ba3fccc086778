/*
 * Carries a battery level over the default EventBus. postFailure posts an unsuccessful event, and
 * postReceived posts a successful one with the level filled in.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBattery extends AbsControllerEvent {

    /**
     * The base's fifth argument is the negation of write, so read and write events differ in it.
     */
    protected EventBattery(boolean success, boolean write, byte commandType, byte proType) {
        super(success, write, commandType, proType, !write);
    }

    public int level;

    public static void postFailure(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventBattery(false, write, commandType, proType));
    }

    public static void postReceived(boolean write, byte commandType, byte proType, int level) {
        EventBattery event = new EventBattery(true, write, commandType, proType);
        // The level is set before posting, so subscribers receive it already filled rather than
        // the default 0.
        event.level = level;
        EventBus.getDefault().post(event);
    }
}
