/*
 * EventBus message for a bulb-colour read. post sends a failure with no data, and postColor sends
 * a success that carries the decoded BulbGroupColor.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbStringColor extends AbsControllerEvent {

    /**
     * Null on events from post; only postColor sets it.
     */
    public BulbGroupColor colorData;

    protected EventBulbStringColor(boolean isSuc, boolean isWrite, byte commandType, byte proType) {
        // Passes !isWrite as the base class's last argument, so that flag is true for read
        // results.
        super(isSuc, isWrite, commandType, proType, !isWrite);
    }

    public static void post(boolean isWrite, byte commandType, byte proType) {
        EventBulbStringColor event = new EventBulbStringColor(false, isWrite, commandType, proType);
        EventBus.getDefault().post(event);
    }

    public static void postColor(boolean isWrite, byte commandType, byte proType, BulbGroupColor bulbGroupColor) {
        EventBulbStringColor event = new EventBulbStringColor(true, isWrite, commandType, proType);
        event.colorData = bulbGroupColor;
        EventBus.getDefault().post(event);
    }

}
