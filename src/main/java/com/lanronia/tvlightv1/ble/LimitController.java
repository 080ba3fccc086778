/*
 * Controller for the limit switch, run through AbsSingleController with SINGLE_LIMIT as its
 * command type. The no-argument constructor passes false to the base; the boolean one passes true
 * and keeps the state, which it sends as a single byte, 0x01 or 0x00. Results go out as
 * EventLimit: a failure as a query event, a write completion with the requested state, and a reply
 * with the state read from its first byte.
 */
package com.lanronia.tvlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class LimitController extends AbsSingleController {
    private boolean limitEnabled;

    public LimitController() {
        super(false);
    }

    public LimitController(boolean enabled) {
        super(true);
        this.limitEnabled = enabled;
    }

    @Override
    protected void onResultFailed() {
        EventLimit.postQuery(isWrite(), getCommandType(), getProType());
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.SINGLE_LIMIT;
    }

    @Override
    protected byte[] getWriteData() {
        byte enabled = limitEnabled ? (byte) 0x01 : 0x00;
        return new byte[]{enabled};
    }

    @Override
    protected boolean postEvent(boolean success) {
        EventLimit.postSetting(success, getCommandType(), getProType(), limitEnabled);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Only a first byte of exactly 1 means enabled; any other value reads as disabled, and an
        // empty array throws.
        boolean enabled = bytes[0] == 1;
        EventLimit.postReceived(isWrite(), getCommandType(), getProType(), enabled);
        return true;
    }
}
