/*
 * Request event for bulb colors, posted on the default EventBus only through post. ColorFragmentV1
 * fills it with the group count from getBulbNum.
 */
package com.lanronia.h700123.adjust;

import org.greenrobot.eventbus.EventBus;

public class ReadBulbColorEvent {
    private int bulbCount;

    private ReadBulbColorEvent(int bulbCount) {
        this.bulbCount = bulbCount;
    }
    public static void post(int bulbCount) {
        EventBus.getDefault().post(new ReadBulbColorEvent(bulbCount));
    }

    public int getBulbCount() {
        return bulbCount;
    }
}
