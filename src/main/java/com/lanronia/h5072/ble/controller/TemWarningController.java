/*
 * Reads or writes a temperature warning setting made of an enable flag plus low and high limits.
 * The setting is sent as a five-byte payload and read back from the same layout.
 */
package com.lanronia.h5072.ble.controller;

import com.lanronia.h5072.ble.BleUtil;

public class TemWarningController extends AbsSingleController{
    private boolean enabled;
    private int lowLimit;
    private int highLimit;

    public TemWarningController() {
        super(false);
    }

    @Override
    protected void onResultFailed() {
        EventTemWarning.postFailure(isWrite(),getCommandType(),getProType());
    }

    @Override
    public byte[] getWritePayload() {
        int enable = enabled ? 0x01 : 0x00;
        byte[]lowBytes=BleUtil.shortToBytes(lowLimit,false);
        byte[]highBytes=BleUtil.shortToBytes(highLimit,false);
        // Byte 0 is 0x01 or 0x00 for enabled, bytes 1-2 hold the low limit and bytes 3-4 the high
        // limit, each pair coming from shortToBytes with its flag false.
        byte[] bytes = {(byte) enable,lowBytes[0],lowBytes[1],highBytes[0],highBytes[1]};
        return bytes;
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventTemWarning.postAck(result,getCommandType(),getProType(),enabled,lowLimit,highLimit);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] valuesBytes) {
        // This local shadows the field, so parsed values reach only the posted event and the
        // fields keep their constructor values. Any byte 0 other than 0x01 reads as disabled.
        boolean enabled = valuesBytes[0] == 0x01;
        int low= BleUtil.bytesToShortLe(valuesBytes[1], valuesBytes[2]);
        int high= BleUtil.bytesToShortLe(valuesBytes[3], valuesBytes[4]);

        EventTemWarning.postValue(isWrite(),getCommandType(),getProType(),enabled,low,high);
        return true;
    }

    // ========================================== 以上是读写流程 =====================================

    /**
     * 写时使用的构造函数
     */
    public TemWarningController(boolean enabled,int lowLimit,int highLimit) {
        super(true);
        this.enabled=enabled;
        this.lowLimit = lowLimit;
        this.highLimit = highLimit;
    }

    @Override
    public byte getCommandType() {
        return 0x4;
    }
}
