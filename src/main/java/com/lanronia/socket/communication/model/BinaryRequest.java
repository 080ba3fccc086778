package com.lanronia.socket.communication.model;

/**
 * A binary packet to a device: type is the packet's header bytes, datas its body (may be null).
 */
public class BinaryRequest {
    public byte[] type;
    public byte[] datas;

    public BinaryRequest(byte[] type, byte[] datas) {
        this.type = type;
        this.datas = datas;
    }
}
