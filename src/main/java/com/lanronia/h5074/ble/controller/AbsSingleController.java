/*
 * Single-packet controller base. A packet is built from the protocol type, which follows the write
 * flag, the subclass's command byte and a read or write payload. A reply is split by direction: a
 * write reply gets a result-code check and a read reply gets a content parse.
 */
package com.lanronia.h5074.ble.controller;

import com.lanronia.h5074.ble.BleUtil;

public abstract class AbsSingleController extends AbsController {


    /**
     * Single-packet mode is always passed as true, so AbsController.onResult routes every reply to
     * onSinglePackageResult.
     */
    private AbsSingleController(boolean write, boolean singlePackage) {
        super(write, singlePackage);
    }

    public AbsSingleController(boolean write) {
        this(write, true);
    }

    @Override
    protected byte[] buildReadBytes() {
        return BleUtil.buildPacket(getProType(), getCommandType(), getReadPayload());
    }

    @Override
    protected byte[] buildWriteBytes() {
        return BleUtil.buildPacket(getProType(), getCommandType(), getWritePayload());
    }

    /**
     * 单包数据解析：写入时第3个字节为结果码，读取时第3个字节起为有效内容
     */
    @Override
    protected boolean onSinglePackageResult(byte[] data) {
        if (isWrite()) {
            // The write path reads data[2], so a write reply needs at least three bytes.
            return onWriteResult(data[2] == BleConstants.SINGLE_WRITE_SUC);
        } else {
            // The read path needs at least two bytes. Content is copied into a zero-filled 17-byte
            // buffer: a 10-byte reply gives 8 content bytes followed by 9 zeros, and bytes past
            // the 19th are dropped.
            int size = data.length;

            // 内容至大17个字节
            byte[] value = new byte[17];
            System.arraycopy(data, 2, value, 0, Math.min(size - 2, 17));
            return parseValidBytes(value);
        }
    }

    @Override
    protected boolean onMultiPackageResult(byte[] data) {
        return true;
    }

    @Override
    public byte getProType() {
        return isWrite() ? BleConstants.SINGLE_WRITE : BleConstants.SINGLE_READ;
    }

    protected byte[] getReadPayload() {
        return null;
    }

    protected abstract byte[] getWritePayload();

    /**
     * 写入结果回调
     *
     * @param write 设备是否返回写入成功
     */
    protected abstract boolean onWriteResult(boolean write);
}
