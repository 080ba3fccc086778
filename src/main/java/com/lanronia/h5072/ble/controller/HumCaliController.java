/*
 * Reads or writes the humidity calibration: the no-argument constructor builds a read request and
 * the int constructor builds a write of that value. The write payload is the value as two bytes
 * from BleUtil.shortToBytes. A read decodes the first two payload bytes with
 * BleUtil.bytesToShortLe. The write status is posted as an ack that carries the requested value.
 */
package com.lanronia.h5072.ble.controller;

import com.lanronia.h5072.ble.BleUtil;

public class HumCaliController extends AbsSingleController {
    private int calibration;

    public HumCaliController() {
        //读型
        super(false);
    }

    public HumCaliController(int calibration) {
        //写型
        super(true);
        this.calibration = calibration;
    }

    @Override
    public byte getCommandType() {
        return BleConstants.SINGLE_HUM_CALI;
    }

    @Override
    protected void onResultFailed() {
        EventHumCali.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    public byte[] getWritePayload() {
        return BleUtil.shortToBytes(calibration, false);
    }

    @Override
    protected boolean onWriteResult(boolean success) {
        EventHumCali.postAck(success, getCommandType(), getProType(), calibration);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        int calibration2 = BleUtil.bytesToShortLe(bytes[0], bytes[1]);
        EventHumCali.postValue(isWrite(), getCommandType(), getProType(), calibration2);
        return true;
    }
}
