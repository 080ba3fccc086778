/*
 * Reads or writes the humidity warning range: the no-argument constructor makes a read, and the
 * three-argument constructor makes a write of enabled, high and low. Both directions use the same
 * five-byte layout, and results are posted as EventHumWarning.
 */
package com.lanronia.h5074.ble.controller;

import com.lanronia.h5074.ble.BleUtil;

public class HumWarningController extends AbsSingleController {
    private int low;

    private int high;

    private boolean enabled;

    public HumWarningController(boolean enabled, int high, int low) {
        super(true);
        this.enabled = enabled;
        this.high = high;
        this.low = low;
    }

    public HumWarningController() {
        super(false);
    }

    @Override
    public byte getCommandType() {
        return BleConstants.SINGLE_HUM_RANGE;
    }

    @Override
    protected void onResultFailed() {
        EventHumWarning.postEmpty(isWrite(), getCommandType(), getProType());
    }

    @Override
    public byte[] getWritePayload() {
        int isEnabled = enabled ? 0x01 : 0x00;
        byte[] highBytes = BleUtil.shortToBytes(high, false);
        byte[] lowBytes = BleUtil.shortToBytes(low, false);

        // Layout: byte 0 is 1 when enabled and 0 otherwise, bytes 1-2 hold high and bytes 3-4 hold
        // low, each from shortToBytes(..., false).
        byte[] value = new byte[5];

        value[0] = (byte) isEnabled;

        value[1] = highBytes[0];
        value[2] = highBytes[1];

        value[3] = lowBytes[0];
        value[4] = lowBytes[1];
        return value;
    }

    @Override
    protected boolean onWriteResult(boolean write) {
        EventHumWarning.postWrittenValue(write, getCommandType(), getProType(), enabled, high, low);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] value) {
        // Any byte other than 0x01 counts as disabled; high and low are decoded from the same
        // positions the write uses.
        boolean isEnabled = value[0] == 0x01;
        int high = BleUtil.bytesToShortLe(value[1], value[2]);
        int low = BleUtil.bytesToShortLe(value[3], value[4]);
        EventHumWarning.postValue(isWrite(), getCommandType(), getProType(), isEnabled, high, low);
        return true;
    }
}
