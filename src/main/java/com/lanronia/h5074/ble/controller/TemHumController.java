/*
 * Reads the temperature and humidity reply for command type 10 and posts it as an EventTemHum, or
 * posts an empty event with the readTemValid flag when the read fails.
 */
package com.lanronia.h5074.ble.controller;

import com.lanronia.h5074.ble.BleUtil;

public class TemHumController extends AbsOnlyReadSingleController {
    private boolean readTemValid = true;

    @Override
    protected void onResultFailed() {
        EventTemHum.postEmpty(isWrite(), getCommandType(), getProType(), readTemValid);
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        // Bytes 0 and 1 hold the signed temperature and bytes 2 and 3 the humidity, so data needs
        // at least four bytes.
        short temperature = BleUtil.bytesToShortBe(data[1], data[0]);
        int humidity = BleUtil.bytesToIntOrder(new byte[]{data[2], data[3]}, false);
        EventTemHum.postValue(isWrite(), getCommandType(), getProType(), readTemValid, temperature, humidity);
        return true;
    }

    @Override
    public byte getCommandType() {
        return 10;
    }
}
