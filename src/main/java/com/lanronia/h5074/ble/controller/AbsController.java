/*
 * Base for request/response controllers. getValue builds the outgoing packet with the write or
 * read builder, as the write flag selects. onResult takes the reply: a failed or null reply goes
 * to onResultFailed, and any other reply goes to the single- or multi-package parser chosen at
 * construction. Both flags are set only in the constructor, so one instance serves one direction
 * and one packet mode.
 */
package com.lanronia.h5074.ble.controller;

import com.lanronia.h5074.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;

public abstract class AbsController implements IController {
    /**
     * getClass() runs for each instance, so log lines carry the concrete subclass name, not this
     * abstract class name.
     */
    protected String tag = getClass().getSimpleName();
    private boolean singlePackage;
    private boolean write;

    public AbsController(boolean write, boolean singlePackage) {
        this.write = write;
        this.singlePackage = singlePackage;
    }

    protected abstract boolean onSinglePackageResult(byte[] data);

    protected abstract boolean onMultiPackageResult(byte[] data);

    protected abstract byte[] buildReadBytes();

    protected abstract byte[] buildWriteBytes();

    protected abstract void onResultFailed();

    @Override
    public byte[] getValue() {
        if (isWrite()) {
            return buildWriteBytes();
        } else {
            return buildReadBytes();
        }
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
    public boolean onResult(boolean success, byte[] data) {
        // Failure and missing data take the same path: the subclass posts its empty result and the
        // caller gets false.
        if (!success || data == null) {
            onResultFailed();
            return false;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onResult() HexStr = " + BleUtil.bytesToHex(data));
        }
        if (isSinglePackage()) {
            return onSinglePackageResult(data);
        } else {
            return onMultiPackageResult(data);
        }
    }
}
