package com.lanronia.socket.communication.model;

/**
 * A text message received from netAddress; type 0 is a JSON answer, 1 an IoT-protocol message.
 */
public class MsgEvent {
    public String data;
    public String netAddress;
    public int type;

    public MsgEvent(String data, String netAddress, int type) {
        this.data = data;
        this.netAddress = netAddress;
        this.type = type;
    }
}
