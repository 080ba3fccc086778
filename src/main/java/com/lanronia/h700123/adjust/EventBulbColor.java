/*
 * Event posted on the default EventBus that carries per-bulb colors read from the device, or a
 * status-only notice without colors; ColorFragmentV1 handles it.
 */
package com.lanronia.h700123.adjust;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbColor extends AbsControllerEvent {
    /**
     * One row per bulb, read by ColorFragmentV1 as red, green and blue bytes; null for status-only
     * events.
     */
    private byte[][] colors;

    public byte[][] getColors() {
        return colors;
    }

    private EventBulbColor(boolean hasData, boolean reported, byte proType, byte cmdEvent) {
        // The superclass's last flag is always the inverse of reported.
        super(hasData, reported, proType, cmdEvent, !reported);
    }

    public static void postStatus(boolean reported, byte proType, byte cmdEvent) {
        EventBulbColor eventBulbColor = new EventBulbColor(false, reported, proType, cmdEvent);
        EventBus.getDefault().post(eventBulbColor);
    }

    public static void postColors(boolean reported, byte proType, byte cmdEvent, byte[][] bytes) {
        EventBulbColor eventBulbColor = new EventBulbColor(true, reported, proType, cmdEvent);
        eventBulbColor.colors = bytes;
        EventBus.getDefault().post(eventBulbColor);
    }


}
