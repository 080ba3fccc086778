/*
 * Writes the gradual on/off setting under command 0x14, the same job as Gradual4BleWifiController
 * but with a different command byte and no frame helpers. The only constructor passes true to the
 * superclass and stores 1 or 0 as the single write byte. A success echoes that stored value and a
 * parsed reply reports its first byte, both through EventGradual. A failure posts the event
 * without data.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class GradualController extends AbsSingleController {

    private int enabled;

    public GradualController(boolean enabled) {
        super(true);
        this.enabled = enabled ? 0x01 : 0x00;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0x14;
    }


    @Override
    protected void onResultFailed() {
        EventGradual.postEvent(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[]{(byte) enabled};
    }

    @Override
    protected boolean postEvent(boolean isHasData) {
        // Posts the stored 0 or 1 regardless of isHasData, so subscribers see the value that was
        // sent.
        EventGradual.postEventWithValue(isWrite(), getCommandType(), getProType(), enabled);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // The first byte is used as-is; any value other than 0 or 1 is passed through unchanged.
        byte isGradual = bytes[0];
        EventGradual.postEventWithValue(isWrite(), getCommandType(), getProType(), isGradual);
        return true;
    }
}
