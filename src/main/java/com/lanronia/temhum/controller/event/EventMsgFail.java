/*
 * Posts the given IController on the default EventBus; sendMsgFailEvent is the only way to create
 * one, since the constructor is private.
 */
package com.lanronia.temhum.controller.event;

import com.lanronia.temhum.controller.IController;
import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventMsgFail {
    /**
     * Public field, so subscribers read the controller directly from the event.
     */
    public IController iController;

    private EventMsgFail(IController iController) {
        this.iController = iController;
    }

    public static void sendMsgFailEvent(IController iController){
        EventBus.getDefault().post(new EventMsgFail(iController));
    }
}
