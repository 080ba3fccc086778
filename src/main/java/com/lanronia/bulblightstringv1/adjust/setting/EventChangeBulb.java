/*
 * Posts a requested bulb count on the default EventBus; the setting screens post it after the user
 * picks a number in the count dialog.
 */
package com.lanronia.bulblightstringv1.adjust.setting;

import org.greenrobot.eventbus.EventBus;

public class EventChangeBulb {
    public int bulbNum;

    private EventChangeBulb() {

    }

    public static void post(int num) {
        EventChangeBulb eventChangeBulb = new EventChangeBulb();
        eventChangeBulb.bulbNum = num;
        EventBus.getDefault().post(eventChangeBulb);
    }
}
