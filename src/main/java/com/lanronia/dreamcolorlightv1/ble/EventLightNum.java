/*
 * EventBus result for a light-count command: post signals failure, and postLightNum signals
 * success with a count that getLightNum returns.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventLightNum extends AbsControllerEvent {
    /**
     * Left at 0 on events created by post, so a zero here does not by itself mean the device
     * reported zero lights.
     */
    private int lightNum;

    private EventLightNum(boolean isSuc, boolean isWrite, byte commandType, byte proType) {
        super(isSuc, isWrite, commandType, proType,!isWrite);
    }

    public static void post(boolean isWrite, byte commandType, byte proType){
        EventLightNum event = new EventLightNum(false, isWrite, commandType, proType);
        EventBus.getDefault().post(event);
    }

    public static void postLightNum(boolean isWrite, byte commandType, byte proType,int lightNum){
        EventLightNum event = new EventLightNum(true, isWrite, commandType, proType);
        event.lightNum = lightNum;
        EventBus.getDefault().post(event);
    }
    public int getLightNum() {
        return lightNum;
    }
}
