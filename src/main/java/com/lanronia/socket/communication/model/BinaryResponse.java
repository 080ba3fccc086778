package com.lanronia.socket.communication.model;

/**
 * A binary packet from a device: type is the packet's header bytes, datas its body.
 */
public class BinaryResponse {
    public byte[] type;
    public byte[] datas;

    public BinaryResponse(byte[] type, byte[] datas) {
        this.type = type;
        this.datas = datas;
    }
}
