/*
 * EventBus event reporting a color-group read: postColors sends syncStatus true with the parsed
 * group, postQuery sends false with no group, and both pass the inverse of write as the base
 * class's last constructor argument.
 */
package com.lanronia.h6160.ble.v1;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBulbStringColor extends AbsControllerEvent {
    /**
     * Stays null on events made by postQuery.
     */
    public BulbGroupColor color;

    protected EventBulbStringColor(boolean syncStatus, boolean write, byte command, byte proType) {
        super(syncStatus, write, command, proType, !write);
    }

    public static void postQuery(boolean write, byte command, byte proType) {
        EventBulbStringColor event = new EventBulbStringColor(false, write, command, proType);
        EventBus.getDefault().post(event);
    }

    public static void postColors(boolean write, byte command, byte proType, BulbGroupColor color) {
        EventBulbStringColor event = new EventBulbStringColor(true, write, command, proType);
        event.color = color;
        EventBus.getDefault().post(event);
    }
}
