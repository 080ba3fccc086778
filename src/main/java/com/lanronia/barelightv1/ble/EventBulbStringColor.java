/*
 * EventBus result of a bulb color read. post sends a failure with contains false and color left
 * null. postWithColor sends contains true with the parsed BulbGroupColor.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbStringColor extends AbsControllerEvent {
    public BulbGroupColor color;

    protected EventBulbStringColor(boolean contains, boolean write, byte commandType, byte proType) {
        // The last base flag is the inverse of write, so a read result sets it and a write result
        // clears it.
        super(contains, write, commandType, proType, !write);
    }

    public static void post(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventBulbStringColor(false, write, commandType, proType));
    }

    public static void postWithColor(boolean write, byte commandType, byte proType, BulbGroupColor color) {
        EventBulbStringColor event = new EventBulbStringColor(true, write, commandType, proType);
        event.color = color;
        EventBus.getDefault().post(event);
    }
}
