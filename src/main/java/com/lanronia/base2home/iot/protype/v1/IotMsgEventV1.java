/*
 * Event carrying both the raw JSON and its parsed IotMsgV1. Because send is package-private, only
 * code in this package, such as EventHandlerV1, can post one.
 */
package com.lanronia.base2home.iot.protype.v1;

import org.greenrobot.eventbus.EventBus;

public class IotMsgEventV1 {
    private String json;
    private IotMsgV1 msg;

    private IotMsgEventV1(String json, IotMsgV1 msg) {
        this.json = json;
        this.msg = msg;
    }

    static void send(String json, IotMsgV1 msg) {
        EventBus.getDefault().post(new IotMsgEventV1(json, msg));
    }

    public IotMsgV1 getMsg() {
        return msg;
    }

    public String getJson() {
        return json;
    }
}
