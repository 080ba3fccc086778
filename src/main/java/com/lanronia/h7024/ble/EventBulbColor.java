/*
 * Event on the default EventBus for a single-bulb color reply. post reports that no data arrived,
 * and postWithColors carries the color rows.
 */
package com.lanronia.h7024.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 单颗灯珠颜色返回事件
 */
public class EventBulbColor extends AbsControllerEvent {
    private byte[][] colors;

    /**
     * The last base argument is the inverse of isWrite.
     */
    private EventBulbColor(boolean hasReceivedData, boolean isWrite, byte commandType, byte proType) {
        super(hasReceivedData, isWrite, commandType, proType, !isWrite);
    }

    static void post(boolean isWrite, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventBulbColor(false, isWrite, commandType, proType));
    }

    static void postWithColors(boolean isWrite, byte commandType, byte proType, byte[][] colors) {
        EventBulbColor eventBulbColor = new EventBulbColor(true, isWrite, commandType, proType);
        eventBulbColor.colors = colors;
        EventBus.getDefault().post(eventBulbColor);
    }

    /**
     * Null for events built by post.
     */
    public byte[][] getColors() {
        return colors;
    }
}
