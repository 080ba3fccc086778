/*
 * Builds the 20-byte packets for single-package requests and turns replies into success or failure
 * callbacks. A packet is a header byte (0xAA read, 0x33 write), the subclass's type byte, payload
 * from offset 2, and in the last byte a BleUtil checksum over the first 19 bytes. On a successful
 * reply, reads pass bytes 2..18 to parse() before onSuccess(); writes skip parsing.
 */
package com.lanronia.tool.barbecue.ble.controller;

import com.lanronia.tool.barbecue.util.BleUtil;

public abstract class BaseSingleController implements IController {
    /**
     * Always true for this class; set in the constructor.
     */
    private boolean singlePackage;
    private boolean writeMode;

    protected byte[] getReadPayload() {
        return null;
    }

    protected abstract byte[] getWritePayload();

    protected byte[] buildReadPacket() {
        byte[] packet = new byte[20];
        packet[0] = (byte) 0xAA;
        packet[1] = getTemType();

        byte[] payload = getReadPayload();
        if (payload != null) {
            // The payload must fit in bytes 2..18, at most 17 bytes, because byte 19 holds the
            // checksum.
            System.arraycopy(payload, 0, packet, 2, payload.length);
        }

        // Computed last so it covers header, type and payload.
        packet[19] = BleUtil.checksum(packet, 19);
        return packet;
    }

    protected byte[] buildWritePacket() {
        byte[] packet = new byte[20];
        packet[0] = 0x33;
        packet[1] = getTemType();

        byte[] payload = getWritePayload();
        if (payload != null) {
            System.arraycopy(payload, 0, packet, 2, payload.length);
        }

        packet[19] = BleUtil.checksum(packet, 19);
        return packet;
    }

    @Override
    public byte[] getValue() {
        if (isWrite()) {
            return buildWritePacket();
        } else {
            return buildReadPacket();
        }
    }

    @Override
    public boolean isSinglePackage() {
        return singlePackage;
    }

    @Override
    public boolean isWrite() {
        return writeMode;
    }

    @Override
    public boolean isHeart() {
        return false;
    }

    @Override
    public boolean checkRetry() {
        return true;
    }

    @Override
    public boolean needParse() {
        return !isWrite();
    }

    @Override
    public void onResult(boolean isSuccess, byte[] data) {
        if (isSuccess && data != null) {
            if (needParse()) {
                // Bytes 2..18 of the reply, 17 bytes, mirror the request's payload area;
                // subclasses index parse() data from 0 at reply byte 2.
                byte[] tmp = new byte[17];
                System.arraycopy(data, 2, tmp, 0, 17);
                parse(tmp);
            }
            onSuccess();
        } else {
            // A success flag with null data is reported as failure too.
            onFailure();
        }
    }

    protected abstract void onSuccess();

    protected abstract void onFailure();

    public BaseSingleController(boolean writeMode) {
        this.writeMode = writeMode;
        this.singlePackage = true;
    }
}
