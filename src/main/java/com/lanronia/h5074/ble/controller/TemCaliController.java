/*
 * Reads or writes the temperature calibration: the no-argument constructor makes a read and the
 * int constructor makes a write of that value. A write posts the outcome with the sent value. A
 * read decodes the first two content bytes and posts them as EventTemCali.
 */
package com.lanronia.h5074.ble.controller;

import com.lanronia.h5074.ble.BleUtil;

public class TemCaliController extends AbsSingleController {
    private int calibration;

    public TemCaliController(int calibration) {
        super(true);
        this.calibration = calibration;
    }

    public TemCaliController() {
        super(false);
    }

    @Override
    public byte getCommandType() {
        return BleConstants.SINGLE_TEM_CALI;
    }


    @Override
    protected void onResultFailed() {
        EventTemCali.postEmpty(isWrite(), getCommandType(), getProType());
    }

    @Override
    public byte[] getWritePayload() {
        return BleUtil.shortToBytes(calibration, false);
    }

    @Override
    protected boolean onWriteResult(boolean write) {
        EventTemCali.postCalibrationWrite(write, getCommandType(), getProType(), calibration);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] value) {
        // Decodes through bytesToShortBe with value[1] passed first; the write side encodes with
        // shortToBytes(calibration, false). The local variable shadows the field.
        int calibration = BleUtil.bytesToShortBe(value[1], value[0]);
        EventTemCali.postCalibration(isWrite(), getCommandType(), getProType(), calibration);
        return true;
    }
}
