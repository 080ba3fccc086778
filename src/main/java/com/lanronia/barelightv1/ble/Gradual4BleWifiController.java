/*
 * Gradual-change command under SINGLE_GRADUAL_CHANGE_4_WIFI_BLE. It posts EventGradualChange from
 * postEvent, from parseValidBytes and, with no value, on failure.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class Gradual4BleWifiController extends AbsSingleController {
    private int value;

    @Override
    protected void onResultFailed() {
        EventGradualChange.post(isWrite(), getCommandType(), getProType());
    }

    public Gradual4BleWifiController() {
        // Passes false to the base, the same flag the no-argument GradualController uses.
        super(false);
    }

    @Override
    protected byte[] getWriteData() {
        byte[] writeData = {
                (byte) value
        };
        return writeData;
    }

    @Override
    protected boolean postEvent(boolean success) {
        EventGradualChange.postWithValue(isWrite(), getCommandType(), getProType(), value);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.SINGLE_GRADUAL_CHANGE_4_WIFI_BLE;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        // data[0] is read as a signed byte, so a reply of 0xFF gives -1; an empty array throws.
        int value = data[0];
        EventGradualChange.postWithValue(isWrite(), getCommandType(), getProType(), value);
        return true;
    }

}
