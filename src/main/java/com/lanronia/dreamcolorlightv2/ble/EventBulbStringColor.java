/*
 * Carries the outcome of a bulb-string colour command on the default EventBus. postEvent sends an
 * event with no data, and groupColor stays null in it. postEventWithColor marks the event as
 * having data and fills groupColor. Subscribers should check the data flag before reading the
 * colour.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbStringColor extends AbsControllerEvent {

    protected EventBulbStringColor(boolean isHasData, boolean isWrite, byte commandType, byte proType) {
        // The last flag passed to the superclass is the negation of isWrite, so it is true for
        // reads and false for writes.
        super(isHasData, isWrite, commandType, proType, !isWrite);
    }

    public BulbGroupColor groupColor;

    public static void postEvent(boolean isWrite, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventBulbStringColor(false, isWrite, commandType, proType));
    }

    public static void postEventWithColor(boolean isWrite, byte commandType, byte proType, BulbGroupColor bulbGroupColor) {
        EventBulbStringColor event = new EventBulbStringColor(true, isWrite, commandType, proType);
        event.groupColor = bulbGroupColor;
        EventBus.getDefault().post(event);
    }
}
