/*
 * Reads or writes a one-byte limit setting under command type SINGLE_LIMIT and reports each
 * outcome as an EventLimit.
 */
package com.lanronia.h6181.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class LimitController extends AbsSingleController {
    private boolean enabled;

    public LimitController() {
        super(false);
    }

    @Override
    protected void onResultFailed() {
        EventLimit.postLimitEvent(isWrite(), getCommandType(), getProType());
    }

    /**
     * The payload is a single byte: 0x01 when enabled is set, otherwise 0x00.
     */
    @Override
    protected byte[] getWriteData() {
        return new byte[]{enabled ? (byte) 0x01 : 0x00};
    }

    @Override
    protected boolean postEvent(boolean success) {
        EventLimit.postLimitSent(success, getCommandType(), getProType(), enabled);
        return true;
    }

    /**
     * Expects at least one byte, because an empty array throws; only 0x01 counts as a limit and
     * any other value counts as none.
     */
    @Override
    public boolean parseValidBytes(byte[] data) {
        boolean hasLimit = data[0] == 0x01;
        EventLimit.postLimitReceived(isWrite(), getCommandType(), getProType(), hasLimit);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.SINGLE_LIMIT;
    }

}
