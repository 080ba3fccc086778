/*
 * Event carrying bulb colors, posted on the EventBus either as a query result with no data or with
 * the colors of a write.
 */
package com.lanronia.h7022.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbColor extends AbsControllerEvent {

    /**
     * Stays null on events built by postQuery.
     */
    private byte[][] colors;

    static void postQuery(boolean isWrite, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventBulbColor(false, isWrite, commandType, proType));
    }

    static void postWrite(boolean isWrite, byte commandType, byte proType, byte[][] colors) {
        EventBulbColor event = new EventBulbColor(true, isWrite, commandType, proType);
        event.colors = colors;
        EventBus.getDefault().post(event);
    }

    private EventBulbColor(boolean hasData, boolean isWrite, byte commandType, byte proType) {
        // The last base flag is always the inverse of isWrite.
        super(hasData, isWrite, commandType, proType, !isWrite);
    }

    public byte[][] getColors() {
        return colors;
    }
}
