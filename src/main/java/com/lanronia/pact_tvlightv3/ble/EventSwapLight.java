/*
 * EventBus messages for the light-swap command, with no payload beyond the base fields. postRead
 * posts an event without data, while postWrite posts one marked as carrying data, with
 * resultIsSuccess in the write slot. Both pass !write to the base as its last argument.
 */
package com.lanronia.pact_tvlightv3.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventSwapLight extends AbsControllerEvent {
    protected EventSwapLight(boolean hasData, boolean write, byte type, byte proType) {
        super(hasData, write,type,proType,!write);
    }

    public static void postRead(boolean write, byte type, byte proType){
        EventBus.getDefault().post(new EventSwapLight(false,write,type,proType));
    }

    public static void postWrite(boolean resultIsSuccess,byte type, byte proType){
        EventSwapLight event = new EventSwapLight(true,resultIsSuccess,type,proType);
        EventBus.getDefault().post(event);
    }
}
