/*
 * Heartbeat request: a 20-byte packet with 0xBB at byte 0, zeros elsewhere and the BleUtil
 * checksum in byte 19. It is never parsed or retried and ignores its result.
 */
package com.lanronia.tool.barbecue.ble.controller;

import com.lanronia.tool.barbecue.util.BleUtil;

public class HeartController implements IController {
    @Override
    public byte getTemType() {
        // BleSingleComm compares reply byte 1 with this value to recognise the heartbeat reply.
        return (byte) 0xBB;
    }

    @Override
    public byte[] getValue() {
        byte[] value = new byte[20];
        value[0] = (byte) 0xBB;
        value[19] = BleUtil.checksum(value, 19);
        return value;
    }

    @Override
    public boolean isSinglePackage() {
        return true;
    }

    @Override
    public boolean isWrite() {
        return false;
    }

    @Override
    public boolean isHeart() {
        return true;
    }

    @Override
    public boolean needParse() {
        return false;
    }

    @Override
    public boolean checkRetry() {
        return false;
    }

    @Override
    public void parse(byte[] data) {

    }

    @Override
    public void onResult(boolean isSuccess, byte[] result) {

    }
}
