/*
 * Payload-free EventBus event for a light swap; postQuery marks a non-result event and postSwap a
 * result whose isWrite slot carries the success flag.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventSwapLight extends AbsControllerEvent {

    protected EventSwapLight(boolean isResult, boolean isWrite, byte commandType, byte proType) {
        // Passes !isWrite as the final base argument.
        super(isResult, isWrite, commandType, proType, !isWrite);
    }

    public static void postQuery(boolean isWrite, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventSwapLight(false, isWrite, commandType, proType));
    }

    public static void postSwap(boolean isSuc, byte commandType, byte proType) {
        EventSwapLight event = new EventSwapLight(true, isSuc, commandType, proType);
        EventBus.getDefault().post(event);
    }
}
