/*
 * Reads or writes the humidity calibration: the no-argument constructor makes a read and the int
 * constructor makes a write of that value. A write sends the value through BleUtil.shortToBytes
 * and posts the outcome with the sent value. A read decodes the first two content bytes and posts
 * them as EventHumCali.
 */
package com.lanronia.h5074.ble.controller;

import com.lanronia.h5074.ble.BleUtil;

public class HumCaliController extends AbsSingleController {
    private int calibration;


    public HumCaliController(int calibration) {
        super(true);
        this.calibration = calibration;
    }

    public HumCaliController() {
        super(false);
    }

    @Override
    public byte getCommandType() {
        return BleConstants.SINGLE_HUM_CALI;
    }


    @Override
    protected void onResultFailed() {
        EventHumCali.postEmpty(isWrite(), getCommandType(), getProType());
    }

    @Override
    public byte[] getWritePayload() {
        return BleUtil.shortToBytes(calibration, false);
    }

    @Override
    protected boolean onWriteResult(boolean write) {
        EventHumCali.postCalibrationWrite(write, getCommandType(), getProType(), calibration);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] value) {
        // The local variable shadows the field, so a read leaves the stored calibration unchanged.
        int calibration = BleUtil.bytesToShortLe(value[0], value[1]);
        EventHumCali.postCalibration(isWrite(), getCommandType(), getProType(), calibration);
        return true;
    }
}
