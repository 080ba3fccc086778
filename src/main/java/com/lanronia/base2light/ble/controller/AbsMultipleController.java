/*
 * Multi-packet controller base: the write flag picks the MULTIPLE_WRITE or MULTIPLE_READ protocol
 * byte, a read request is just the sub-command byte, and every reply arrives through
 * parseMultiPackage.
 */
package com.lanronia.base2light.ble.controller;

public abstract class AbsMultipleController extends AbsController {
    protected String name;

    public AbsMultipleController(boolean write) {
        super(write, false);
    }

    @Override
    public byte getProType() {
        return isWrite() ? BleProtocolConstants.MULTIPLE_WRITE : BleProtocolConstants.MULTIPLE_READ;
    }

    public byte getSubCommand() {
        return 0;
    }

    /** Third byte of the start packet {0, packs, flag}; a plain multi-packet write sets none. */
    public byte getStartFlag() {
        return 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected byte[] buildReadBytes() {
        return new byte[]{getSubCommand()};
    }

    @Override
    protected byte[] getReadBytes() {
        return buildReadBytes();
    }

    @Override
    protected boolean parseSinglePackage(byte[] data) {
        return true;
    }

    @Override
    protected boolean parseMultiPackage(byte[] data) {
        // For writes data[2] is the status and 0 means success, so a write reply needs at least
        // three bytes; reads pass the whole reply to parseValidBytes.
        return isWrite() ? onWriteResult(data[2] == 0) : parseValidBytes(data);
    }

    public abstract AbsMultipleController copyWithName(String name);

    protected abstract boolean onWriteResult(boolean result);
}
