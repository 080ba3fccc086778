/*
 * Reads or writes the temperature warning setting for command type 4 as a five-byte record: an
 * enable flag, then the low and high thresholds as two bytes each. The no-argument constructor
 * passes false to the superclass and leaves both thresholds at zero. The three-argument one passes
 * true and stores the values that getWritePayload encodes and onWriteResult reports.
 */
package com.lanronia.h5074.ble.controller;

import com.lanronia.h5074.ble.BleUtil;

public class TemWarningController extends AbsSingleController {
    private boolean warningEnable;
    private int lowTem;
    private int highTem;

    public TemWarningController() {
        super(false);
    }

    public TemWarningController(boolean warningEnable, int lowTem, int highTem) {
        super(true);
        this.warningEnable = warningEnable;
        this.lowTem = lowTem;
        this.highTem = highTem;
    }

    @Override
    protected void onResultFailed() {
        EventTemWarning.postEmpty(isWrite(), getCommandType(), getProType());
    }

    @Override
    public byte getCommandType() {
        return 4;
    }

    @Override
    public byte[] getWritePayload() {
        int flag = warningEnable ? 1 : 0;
        byte[] lowTems = BleUtil.shortToBytes(lowTem, false);
        byte[] highTems = BleUtil.shortToBytes(highTem, false);
        return new byte[]{(byte) flag, lowTems[0], lowTems[1], highTems[0], highTems[1]};
    }

    @Override
    protected boolean onWriteResult(boolean success) {
        // Reports the thresholds held by this controller, not values read back from the device.
        EventTemWarning.postWrittenValue(success, getCommandType(), getProType(), warningEnable, lowTem, highTem);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        // Only the value 1 counts as enabled; any other flag byte reads as disabled.
        boolean warningEnable = data[0] == 1;
        int lowTem = BleUtil.bytesToShortLe(data[1], data[2]);
        int highTem = BleUtil.bytesToShortLe(data[3], data[4]);
        EventTemWarning.postValue(isWrite(), getCommandType(), getProType(), warningEnable, lowTem, highTem);
        return true;
    }
}
