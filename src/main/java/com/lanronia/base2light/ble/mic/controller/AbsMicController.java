/*
 * Base for single-package mic commands in the 0xA5 protocol; subclasses supply the command type,
 * and this class frames each read and write and posts an EventMicSetRgb write event when a command
 * completes.
 */
package com.lanronia.base2light.ble.mic.controller;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;

public abstract class AbsMicController extends AbsSingleController {
    public byte[] data;

    /**
     * The no-argument form passes false and leaves data null, so write frames carry no payload.
     */
    public AbsMicController() {
        super(false);
    }

    public AbsMicController(byte[] data) {
        super(true);
        this.data = data;
    }

    @Override
    protected byte[] getWriteData() {
        return data;
    }

    @Override
    protected byte[] getReadData() {
        return new byte[]{0X01};
    }

    @Override
    protected byte[] getReadBytes() {
        // The read frame is four bytes with no payload, and the checksum is computed while the
        // last slot is still zero.
        byte[] temp = new byte[4];
        temp[0] = (byte) 0xA5;
        temp[1] = 0X02;
        temp[2] = getCommandType();
        temp[3] = BleUtil.sumChecksum(temp);
        return temp;
    }

    //协议头 + 0x02 + 子命令 + 数据 + 校验
    @Override
    protected byte[] getWriteBytes() {
        int off = 3;
        int len = 1;
        if (data != null && data.length > 0) {
            len = len + data.length;
        }

        // Three leading bytes plus len, where len counts the checksum slot and the payload: a
        // 3-byte payload gives a 7-byte frame, and no payload gives a 4-byte frame.
        byte[] temp = new byte[len + 3];
        temp[0] = (byte) 0xA5;
        temp[1] = 0X02;
        temp[2] = getCommandType();
        if (len > 1) {
            System.arraycopy(data, 0, temp, off, data.length);
        }
        temp[temp.length - 1] = BleUtil.sumChecksum(temp);
        return temp;
    }

    /**
     * pro协议
     */
    @Override
    public byte getProType() {
        return (byte) 0xA5;
    }

    @Override
    public boolean isSinglePackage() {
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        return false;
    }

    @Override
    protected boolean postEvent(boolean success) {
        EventMicSetRgb.postWrite(success, getCommandType(), getProType());
        return true;
    }
}
