/*
 * Single-package controller that builds its packets with BleUtil.buildPacket from a protocol byte,
 * a command byte and a payload, choosing the protocol byte from the write flag. A reply is read
 * from index 2 onward. For a write, that one byte is compared with the success code. For a read,
 * up to 17 bytes are copied into a zero-filled buffer and handed to parseValidBytes.
 */
package com.lanronia.h5072.ble.controller;

import com.lanronia.h5072.ble.BleUtil;

public abstract class AbsSingleController extends AbsController {
    public AbsSingleController(boolean write) {
        this(write, true);
    }

    private AbsSingleController(boolean write, boolean singlePackage) {
        super(write, singlePackage);
    }

    @Override
    protected byte[] readBytes() {
        return BleUtil.buildPacket(getProType(), getCommandType(), getReadPayload());
    }

    @Override
    protected byte[] writeBytes() {
        return BleUtil.buildPacket(getProType(), getCommandType(), getWritePayload());
    }

    /**
     * Multi-package replies are accepted without being parsed.
     */
    @Override
    protected boolean parseMultiPackage(byte[] value) {
        return true;

    }

    @Override
    protected boolean parseSinglePackage(byte[] value) {
        if (isWrite()) {
            return onWriteResult(value[2] == BleConstants.SINGLE_WRITE_SUC);
        }
        int len = value.length;
        byte[] validBytes = new byte[17];
        // Example: a 20-byte reply copies bytes 2 to 18 (17 bytes), while a 10-byte reply copies 8
        // bytes and leaves the remaining 9 at zero.
        System.arraycopy(value, 2, validBytes, 0, Math.min(len - 2, 17));
        return parseValidBytes(validBytes);
    }

    protected abstract boolean onWriteResult(boolean success);

    @Override
    public byte getProType() {
        return isWrite() ? BleConstants.SINGLE_WRITE : BleConstants.SINGLE_READ;
    }

    protected byte[] getReadPayload() {
        return null;
    }

    protected abstract byte[] getWritePayload();
}
