/*
 * EventBus result of the light-count read. Write is always false and the last base flag is always
 * true.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventLightNum extends AbsControllerEvent {
    private int lightNum;

    private EventLightNum(boolean contains, byte commandType, byte proType) {
        super(contains, false, commandType, proType,true);
    }

    /**
     * Posted both on failure and when LightNumController sees a count of zero or less; lightNum
     * stays 0.
     */
    static void post(byte commandType, byte proType) {
        EventBus.getDefault().post(new EventLightNum(false, commandType, proType));
    }

    static void postWithLightNum(byte commandType, byte proType, int lightNum) {
        EventLightNum event = new EventLightNum(true, commandType, proType);
        event.lightNum = lightNum;
        EventBus.getDefault().post(event);
    }

    public int getLightNum() {
        return lightNum;
    }
}
