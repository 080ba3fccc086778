/*
 * Wraps an AlexaIotMsg in an event object and posts it on the default EventBus. Subscribers then
 * read the message back through getMsg.
 */
package com.solritor.lightbelt.alexa.event;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.alexa.AlexaIotMsg;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class AlexaIotMsgEvent {
    private AlexaIotMsg msg;

    /**
     * Private, so instances are created only by sendAlexaIotMsgEvent.
     */
    private AlexaIotMsgEvent(AlexaIotMsg msg) {
        this.msg = msg;
    }

    public static void sendAlexaIotMsgEvent(AlexaIotMsg msg) {
        EventBus.getDefault().post(new AlexaIotMsgEvent(msg));
    }

    public AlexaIotMsg getMsg() {
        return msg;
    }
}
