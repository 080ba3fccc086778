/*
 * Single-packet controller base: it frames read or write data with the SINGLE_READ or SINGLE_WRITE
 * protocol byte and the command through BleUtil.buildPacket. Replies are split into a write status
 * or a read payload.
 */
package com.lanronia.base2light.ble.controller;

import com.lanronia.base2light.ble.BleUtil;

/**
 * 单包和一个读写操作，发流程以及结果处理都是完成的，子类只需要实现
 * 要发送什么数据，以及对结果要进行的解析。
 */
public abstract class AbsSingleController extends AbsController {
    public AbsSingleController(boolean write) {
        this(write, true);
    }

    private AbsSingleController(boolean write, boolean singlePackage) {
        super(write, singlePackage);
    }

    @Override
    public byte getProType() {
        return isWrite() ? BleProtocolConstants.SINGLE_WRITE : BleProtocolConstants.SINGLE_READ;
    }

    @Override
    protected byte[] getReadBytes() {
        return BleUtil.buildPacket(getProType(), getCommandType(), getReadData());
    }

    protected byte[] getReadData() {
        return null;
    }

    @Override
    protected byte[] getWriteBytes() {
        return BleUtil.buildPacket(getProType(), getCommandType(), getWriteData());
    }

    protected abstract byte[] getWriteData();

    @Override
    protected boolean parseSinglePackage(byte[] data) {
        if (isWrite()) {
            // data[2] is the write status, with 0 meaning success; up to 16 following bytes go to
            // handleWriteExtra, zero-padded, and postEvent runs only if handleWriteExtra returns
            // false.
            boolean result = data[2] == 0;
            byte[] extra = new byte[16];
            int parseExtraLength = Math.min(data.length - 3, extra.length);
            System.arraycopy(data, 3, extra, 0, parseExtraLength);
            return handleWriteExtra(result, extra) || postEvent(result);
        }
        // Reads copy at most 17 bytes from data[2] onward, zero-padded, so parseValidBytes always
        // gets 17 bytes; a 20-byte reply yields data[2..18].
        byte[] real = new byte[17];
        int valid = data.length - 2;
        valid = Math.min(valid, real.length);
        System.arraycopy(data, 2, real, 0, valid);
        return parseValidBytes(real);
    }

    @Override
    protected boolean parseMultiPackage(byte[] data) {
        return true;
    }

    protected boolean handleWriteExtra(boolean result, byte[] data) {
        return false;
    }

    protected abstract boolean postEvent(boolean result);
}
