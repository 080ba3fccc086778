/*
 * EventBus message for OTA preparation that carries only the base event fields; post builds it
 * with success set to false.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventOtaPrepare extends AbsControllerEvent {

    protected EventOtaPrepare(boolean isSuc, boolean isWrite, byte commandType, byte proType) {
        super(isSuc, isWrite, commandType, proType, !isWrite);
    }

    public static void post(boolean isWrite, byte commandType, byte proType) {
        EventOtaPrepare event = new EventOtaPrepare(false, isWrite, commandType, proType);
        EventBus.getDefault().post(event);
    }

    public static void postPrepared(boolean isWrite, byte commandType, byte proType) {
        EventOtaPrepare event = new EventOtaPrepare(isWrite, true, commandType, proType);
        EventBus.getDefault().post(event);
    }

}
