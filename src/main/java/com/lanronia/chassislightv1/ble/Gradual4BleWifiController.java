/*
 * Writes the on or off state of gradual change using command byte
 * SINGLE_GRADUAL_CHANGE_4_WIFI_BLE, and reports through EventGradual.
 */
package com.lanronia.chassislightv1.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class Gradual4BleWifiController extends AbsSingleController {
    private int enabledValue;

    public Gradual4BleWifiController(boolean isEnabled) {
        super(true);
        // Stored as 1 or 0 so it can be sent as one byte and posted as an int.
        this.enabledValue = isEnabled ? 1 : 0;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.SINGLE_GRADUAL_CHANGE_4_WIFI_BLE;
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[]{(byte) enabledValue};
    }

    @Override
    protected void onResultFailed() {
        EventGradual.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean postEvent(boolean justWrite) {
        // Reports the requested value as a success without waiting for the device to echo it.
        EventGradual.postWithValue(isWrite(), getCommandType(), getProType(), enabledValue);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] value) {
        // Takes the first reply byte as the state; an empty array throws.
        byte enabledValue = value[0];
        EventGradual.postWithValue(isWrite(), getCommandType(), getProType(), enabledValue);
        return true;
    }
}
