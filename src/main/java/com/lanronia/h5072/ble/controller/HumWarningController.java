/*
 * Reads or writes the humidity warning settings, choosing the direction by constructor. Writes
 * send a 5-byte payload made of a flag byte followed by the min and max values, two bytes each.
 * Reads decode the same layout from the reply.
 */
package com.lanronia.h5072.ble.controller;

import com.lanronia.h5072.ble.BleUtil;

public class HumWarningController extends AbsSingleController {
    private boolean enabled;
    private int minValue;
    private int maxValue;

    public HumWarningController() {
        super(false);
    }

    public HumWarningController(boolean enabled, int minValue, int maxValue) {
        super(true);
        this.enabled = enabled;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public byte getCommandType() {
        return BleConstants.SINGLE_HUM_RANGE;
    }

    @Override
    protected void onResultFailed() {
        EventHumWarning.postFailure(isWrite(), getCommandType(), getProType());
    }

    @Override
    public byte[] getWritePayload() {
        int enabledFlag = enabled ? 0x1 : 0;
        byte[] minData = BleUtil.shortToBytes(minValue, false);
        byte[] maxData = BleUtil.shortToBytes(maxValue, false);
        // Layout: index 0 is the flag (1 or 0), indexes 1 and 2 hold min, and indexes 3 and 4 hold
        // max, each pair from BleUtil.shortToBytes; these are the offsets parseValidBytes reads
        // back.
        return new byte[]{(byte) enabledFlag,
                minData[0], minData[1],
                maxData[0], maxData[1],
        };
    }

    @Override
    protected boolean onWriteResult(boolean success) {
        EventHumWarning.postAck(success, getCommandType(), getProType(), enabled, minValue, maxValue);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Only a flag byte of exactly 1 counts as enabled; a value such as 2 reads as disabled.
        boolean enabled0 = bytes[0] == 0x1;
        int minValue0 = BleUtil.bytesToShortLe(bytes[1], bytes[2]);
        int maxValue0 = BleUtil.bytesToShortLe(bytes[3], bytes[4]);
        EventHumWarning.postValue(isWrite(), getCommandType(), getProType(), enabled0, minValue0, maxValue0);
        return true;
    }

}
