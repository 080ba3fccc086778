/*
 * Reports a failure tied to an IController; the constructor is private, so sendMsgFailEvent is the
 * only way to build one, and it posts each instance to the default EventBus.
 */
package com.lanronia.tool.barbecue.event;

import com.lanronia.tool.barbecue.ble.controller.IController;
import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class EventMsgFail {
    public IController iController;

    private EventMsgFail(IController iController) {
        this.iController = iController;
    }


    public static void sendMsgFailEvent(IController iController) {
        EventMsgFail eventMsgFail = new EventMsgFail(iController);
        EventBus.getDefault().post(eventMsgFail);
    }
}
