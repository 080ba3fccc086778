/*
 * EventBus event for the bulb colour read. postRead sends one with no data, and postColor sends
 * one carrying the parsed BulbGroupColor. The constructor passes the inverse of isWrite as the
 * base class's last argument.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbStringColor extends AbsControllerEvent {
    public BulbGroupColor color;

    protected EventBulbStringColor(boolean hasData, boolean isWrite, byte commandType, byte proType) {
        super(hasData, isWrite, commandType, proType, !isWrite);
    }

    public static void postRead(boolean isWrite, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventBulbStringColor(false, isWrite, commandType, proType));
    }

    public static void postColor(boolean isWrite, byte commandType, byte proType, BulbGroupColor color) {
        EventBulbStringColor event = new EventBulbStringColor(true, isWrite, commandType, proType);
        event.color = color;
        EventBus.getDefault().post(event);
    }
}
