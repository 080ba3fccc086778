/*
 * Carries the result of the order write on EventBus, with the order value on responses; it always
 * passes true as the final base argument.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventCommOrder extends AbsControllerEvent {

    /**
     * Stays 0 on events from postRequest.
     */
    public int orderValue;

    protected EventCommOrder(boolean success, boolean write, byte type, byte proType) {
        super(success, write, type, proType, true);
    }

    public static void postRequest(boolean write, byte type, byte proType){
        EventCommOrder event = new EventCommOrder(false, write, type, proType);
        EventBus.getDefault().post(event);
    }

    public static void postResponse(boolean write, byte type, byte proType, int heartChange){
        // The first argument carries the write outcome into success and write is fixed to true;
        // heartChange is the order the controller sent.
        EventCommOrder event = new EventCommOrder(write, true, type, proType);
        event.orderValue = heartChange;
        EventBus.getDefault().post(event);
    }
}
