/*
 * Posts an AbsControllerEvent subtype on the default EventBus in two forms. postOtaPrepare never
 * carries data and keeps the caller's isWrite flag. postOtaPrepareReady always marks the event as
 * a write and takes its data flag from the caller. Because of that, its final superclass flag is
 * always false.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventOtaPrepare extends AbsControllerEvent {
    protected EventOtaPrepare(boolean isHasData, boolean isWrite, byte commandType, byte proType) {
        super(isHasData, isWrite, commandType, proType, !isWrite);
    }

    public static void postOtaPrepare(boolean isWrite, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventOtaPrepare(false, isWrite, commandType, proType));
    }
    public static void postOtaPrepareReady(boolean isHasData, byte commandType, byte proType) {
        EventOtaPrepare event = new EventOtaPrepare(isHasData, true, commandType, proType);
        EventBus.getDefault().post(event);
    }
}
