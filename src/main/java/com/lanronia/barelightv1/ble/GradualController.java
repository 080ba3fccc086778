/*
 * Gradual-change command under SINGLE_GRADUAL_CHANGE. Both the write path and the read reply end
 * in an EventGradualChange carrying the value.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class GradualController extends AbsSingleController {
    private int value;

    /**
     * The int constructor passes true to the base and keeps the value that getWriteData sends. The
     * no-argument form passes false.
     */
    public GradualController(int value) {
        super(true);
        this.value = value;
    }

    @Override
    protected void onResultFailed() {
        EventGradualChange.post(isWrite(), getCommandType(), getProType());
    }

    public GradualController() {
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
        return BleProtocol.SINGLE_GRADUAL_CHANGE;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        // Signed read: 0x80 comes back as -128, not 128.
        int value = data[0];
        EventGradualChange.postWithValue(isWrite(), getCommandType(), getProType(), value);
        return true;
    }

}
