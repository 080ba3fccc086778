/*
 * Event holding the raw JSON and the parsed IotMsgV2 in public fields. Only the package-private
 * send creates one and posts it on the default EventBus.
 */
package com.lanronia.base2home.iot.protype.v2;

import org.greenrobot.eventbus.EventBus;

public class IotMsgEventV2 {
    public String json;
    public IotMsgV2 msg;

    private IotMsgEventV2() {
    }

    static void send(String json, IotMsgV2 msg) {
        IotMsgEventV2 iotMsgEventV2 = new IotMsgEventV2();
        iotMsgEventV2.json = json;
        iotMsgEventV2.msg = msg;
        EventBus.getDefault().post(iotMsgEventV2);
    }
}
