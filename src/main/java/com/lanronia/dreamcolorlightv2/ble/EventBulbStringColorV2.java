/*
 * The V2 counterpart of EventBulbStringColor, carrying a BulbGroupColorV2 on the default EventBus.
 * postEvent posts an event with no data and a null groupColor. postEventWithColor sets the data
 * flag and attaches the parsed group. The two event types are separate classes, so a subscriber to
 * one never receives the other.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbStringColorV2 extends AbsControllerEvent {

    protected EventBulbStringColorV2(boolean isHasData, boolean isWrite, byte commandType, byte proType) {
        // The final superclass argument is !isWrite: true for reads, false for writes.
        super(isHasData, isWrite, commandType, proType, !isWrite);
    }

    public BulbGroupColorV2 groupColor;

    public static void postEvent(boolean isWrite, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventBulbStringColorV2(false, isWrite, commandType, proType));
    }

    public static void postEventWithColor(boolean isWrite, byte commandType, byte proType, BulbGroupColorV2 bulbGroupColor) {
        EventBulbStringColorV2 event = new EventBulbStringColorV2(true, isWrite, commandType, proType);
        event.groupColor = bulbGroupColor;
        EventBus.getDefault().post(event);
    }
}
