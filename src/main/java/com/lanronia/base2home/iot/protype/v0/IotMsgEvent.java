/*
 * Wraps a parsed version-0 payload so EventBus subscribers can receive it by class. The private
 * constructor means instances come only from sendAlexaIotMsgEvent.
 */
package com.lanronia.base2home.iot.protype.v0;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class IotMsgEvent {
    private IotMsg msg;

    private IotMsgEvent(IotMsg msg) {
        this.msg = msg;
    }

    public static void sendAlexaIotMsgEvent(IotMsg msg) {
        EventBus.getDefault().post(new IotMsgEvent(msg));
    }

    public IotMsg getMsg() {
        return msg;
    }
}
