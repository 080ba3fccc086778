/*
 * Reads the same 0xa3 flag as Gradual4BleWifiController but reports through EventGradualV1. Its
 * only constructor passes false to the base, replies are reported from their first byte, and
 * failures post EventGradualV1.postQuery.
 */
package com.lanronia.h6160.ble.v1;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class Gradual4BleWifiControllerV1 extends AbsSingleController {
    private int enabled;

    public Gradual4BleWifiControllerV1() {
        super(false);
    }

    @Override
    protected void onResultFailed() {
        //通知失败
        EventGradualV1.postQuery(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        //写属性
        byte[] bytesData = new byte[1];
        bytesData[0] = (byte) enabled;
        return bytesData;
    }

    @Override
    protected boolean postEvent(boolean success) {
        EventGradualV1.postValue(isWrite(), getCommandType(), getProType(), enabled);
        return true;
    }


    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        // The signed byte widens to int, so 0xFF is reported as -1 rather than 255.
        byte enabled = validBytes[0];
        EventGradualV1.postValue(isWrite(), getCommandType(), getProType(), enabled);
        return true;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0xa3;
    }
}
