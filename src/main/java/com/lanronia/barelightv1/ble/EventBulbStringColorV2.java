/*
 * EventBus result of a V2 bulb color read. post reports failure with a null color, and
 * postWithColor attaches the parsed BulbGroupColorV2 with contains true.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbStringColorV2 extends AbsControllerEvent {
    public BulbGroupColorV2 color;

    protected EventBulbStringColorV2(boolean contains, boolean write, byte commandType, byte proType) {
        // Passes !write as the final base flag, so it is true for reads and false for writes.
        super(contains, write, commandType, proType, !write);
    }

    public static void post(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventBulbStringColorV2(false, write, commandType, proType));
    }

    public static void postWithColor(boolean write, byte commandType, byte proType, BulbGroupColorV2 color) {
        EventBulbStringColorV2 event = new EventBulbStringColorV2(true, write, commandType, proType);
        event.color = color;
        EventBus.getDefault().post(event);
    }
}
