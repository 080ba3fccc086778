package com.lanronia.socket.communication.model;

import com.lanronia.base2home.iot.protype.v1.IotMsgV1;

/**
 * An IoT-protocol message that came over the socket: data is its text, msg the parsed message.
 */
public class IotMsgEvent {
    public String data;
    public IotMsgV1 msg;

    public IotMsgEvent(String data, IotMsgV1 msg) {
        this.data = data;
        this.msg = msg;
    }
}
