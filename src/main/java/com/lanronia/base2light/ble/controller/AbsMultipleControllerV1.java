/*
 * Write-only base for the V1 multi-packet protocol: it sends under MULTIPLE_WRITE_V1, has no read
 * request, and turns the third byte of a reply into a success flag for onWriteResult.
 */
package com.lanronia.base2light.ble.controller;

public abstract class AbsMultipleControllerV1 extends AbsController {
    protected String name;
    /**
     * Static, so every subclass that returns it from getVersion shares one value.
     */
    protected static int version = 1;

    @Override
    public byte getProType() {
        return BleProtocolConstants.MULTIPLE_WRITE_V1;
    }

    public AbsMultipleControllerV1() {
        super(true, false);
    }

    public abstract int getVersion();

    public long getIntervalMs() {
        return 300;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected byte[] getReadBytes() {
        return null;
    }

    @Override
    protected boolean parseSinglePackage(byte[] data) {
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] data) {
        return true;
    }

    @Override
    protected boolean parseMultiPackage(byte[] data) {
        // 0 in data[2] means success; the reply must hold at least three bytes.
        return onWriteResult(data[2] == 0);
    }

    public abstract AbsMultipleControllerV1 copyWithName(String name);

    protected abstract boolean onWriteResult(boolean result);
}
