/*
 * Reads or writes a two-byte calibration value. Writes send the stored calibration and post it
 * with the result; reads post the value decoded from the reply.
 */
package com.lanronia.h5072.ble.controller;

import com.lanronia.h5072.ble.BleUtil;

public class TemCaliController extends AbsSingleController{
    private int calibration;

    /**
     * Read instance: calibration keeps its default of 0 and is never sent.
     */
    public TemCaliController() {
        super(false);
    }

    @Override
    protected void onResultFailed() {
        EventTemCali.postFailure(isWrite(),getCommandType(),getProType());
    }

    @Override
    public byte[] getWritePayload() {
        return BleUtil.shortToBytes(calibration, false);
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventTemCali.postAck(result, getCommandType(), getProType(), calibration);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] valuesBytes) {
        // Decodes only bytes 0 and 1 of the reply, passing byte 1 first to bytesToShortBe.
        short value= BleUtil.bytesToShortBe(valuesBytes[1], valuesBytes[0]);
        EventTemCali.postValue(isWrite(),getCommandType(),getProType(),value);
        return true;
    }

    // ========================================== 以上是读写流程 =====================================

    /**
     * 写时使用的构造函数
     */
    public TemCaliController(int calibration) {
        super(true);
        this.calibration = calibration;
    }

    @Override
    public byte getCommandType() {
        return 0x7;
    }
}
