/*
 * Reads or writes the single limit setting through the shared single-controller flow and reports
 * outcomes as EventLimit posts. The boolean passed to the base class depends on which constructor
 * is used: true with a value, false without.
 */
package com.lanronia.h6102.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class LimitController extends AbsSingleController {
    private boolean enabled;
    public LimitController(boolean enabled) {
        super(true);
        this.enabled = enabled;
    }

    public LimitController() {
        super(false);
    }

    @Override
    protected void onResultFailed() {
        EventLimit.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.SINGLE_LIMIT;
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[]{enabled ? (byte) 1 : 0};
    }

    @Override
    protected boolean postEvent(boolean valid) {
        EventLimit.postRead(valid, getCommandType(), getProType(), enabled);
        return true;
    }

    /**
     * Only the first byte counts: 1 means enabled, and any other value means disabled. The parsed
     * value goes only into the posted event; the enabled field keeps the value it got from the
     * constructor.
     */
    @Override
    public boolean parseValidBytes(byte[] bytes) {
        boolean enabled = bytes[0] == 1;
        EventLimit.postWrite(isWrite(), getCommandType(), getProType(), enabled);
        return true;
    }
}
