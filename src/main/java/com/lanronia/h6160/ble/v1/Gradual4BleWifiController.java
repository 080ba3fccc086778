/*
 * Handles command 0xa3 for an on/off flag. The boolean constructor passes true to the base and
 * stores the flag as 1 or 0, which getWriteData sends and postEvent reports. The no-arg
 * constructor passes false, and parseValidBytes reports the reply's first byte.
 */
package com.lanronia.h6160.ble.v1;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class Gradual4BleWifiController extends AbsSingleController {
    private int enabled;

    public Gradual4BleWifiController(boolean enabled) {
        super(true);
        this.enabled = enabled ? 0x01 : 0x00;
    }

    @Override
    protected void onResultFailed() {
        //通知失败
        EventGradual.postQuery(isWrite(), getCommandType(), getProType());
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
        EventGradual.postValue(isWrite(), getCommandType(), getProType(), enabled);
        return true;
    }

    public Gradual4BleWifiController() {
        super(false);
        //读属性
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        // The signed byte widens to int, so a reply byte of 0x80 is reported as -128.
        byte enabled = validBytes[0];
        EventGradual.postValue(isWrite(), getCommandType(), getProType(), enabled);
        return true;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0xa3;
    }
}
