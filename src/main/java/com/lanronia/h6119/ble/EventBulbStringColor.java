/*
 * EventBus message for bulb group color reads: post reports a failure with no data, while
 * postColor carries the parsed BulbGroupColor with hasData set.
 */
package com.lanronia.h6119.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbStringColor extends AbsControllerEvent {
    public BulbGroupColor groupColor;

    protected EventBulbStringColor(boolean hasData, boolean isWrite, byte commandType, byte proType) {
        // The last base argument is the inverse of isWrite, so reads pass true and writes pass
        // false.
        super(hasData, isWrite, commandType, proType, !isWrite);
    }

    public static void post(boolean isWrite, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventBulbStringColor(false, isWrite, commandType, proType));
    }

    public static void postColor(boolean isWrite, byte commandType, byte proType, BulbGroupColor groupColor) {
        EventBulbStringColor event = new EventBulbStringColor(true, isWrite, commandType, proType);
        event.groupColor = groupColor;
        EventBus.getDefault().post(event);
    }
}
