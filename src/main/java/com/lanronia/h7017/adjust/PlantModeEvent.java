/*
 * Event posted on the default EventBus with a red and blue value. AdjustAc turns it into a
 * RedBlueController write while the device is connected.
 */
package com.lanronia.h7017.adjust;

import org.greenrobot.eventbus.EventBus;

public class PlantModeEvent {
    public int red;
    public int blue;

    private PlantModeEvent(int red, int blue) {
        this.red = red;
        this.blue = blue;
    }

    static void post(int red, int blue) {
        EventBus.getDefault().post(new PlantModeEvent(red, blue));
    }
}
