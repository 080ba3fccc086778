/*
 * Base for a request object that builds the bytes to send and interprets the reply. The write flag
 * picks which encoder getValue calls, and the single-package flag picks which parser onResult
 * uses; both are fixed at construction. onResult sends a failed or null reply to onResultFailed
 * and returns false; otherwise it logs the reply as hex and passes it on.
 */
package com.lanronia.h5072.ble.controller;

import com.lanronia.h5072.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;

public abstract class AbsController implements IController {
    private boolean write;
    private boolean singlePackage;
    /**
     * Computed per instance from the concrete subclass, so log lines name the actual controller.
     */
    protected String tag = getClass().getSimpleName();

    public AbsController(boolean write, boolean singlePackage) {
        this.write = write;
        this.singlePackage = singlePackage;
    }

    @Override
    public byte[] getValue() {
        return isWrite() ? writeBytes() : readBytes();
    }

    @Override
    public boolean isSameController(byte proType, byte commandType) {
        return getProType() == proType && getCommandType() == commandType;
    }

    @Override
    public boolean isSinglePackage() {
        return singlePackage;
    }

    @Override
    public boolean isWrite() {
        return write;
    }

    @Override
    public boolean onResult(boolean success, byte[] value) {
        if (!success || value == null) {
            onResultFailed();
            return false;
        }
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onResult() HexStr = " + BleUtil.toHexWithPrefix(value));
        return isSinglePackage() ? parseSinglePackage(value) : parseMultiPackage(value);

    }

    protected abstract boolean parseSinglePackage(byte[] value);

    protected abstract boolean parseMultiPackage(byte[] value);

    protected abstract byte[] readBytes();

    protected abstract byte[] writeBytes();

    protected abstract void onResultFailed();
}
