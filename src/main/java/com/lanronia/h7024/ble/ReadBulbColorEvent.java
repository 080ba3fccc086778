/*
 * Event that carries only a bulb group number and is posted on the default EventBus through post.
 */
package com.lanronia.h7024.ble;

import org.greenrobot.eventbus.EventBus;

public class ReadBulbColorEvent {
    private int group;

    private ReadBulbColorEvent(int group) {
        this.group = group;
    }

    public static void post(int group) {
        EventBus.getDefault().post(new ReadBulbColorEvent(group));
    }

    public int getGroup() {
        return group;
    }
}
