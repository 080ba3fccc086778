/*
 * Reads or writes a one-byte direction with command MSG_DIRECTION and reports outcomes as
 * EventDireCtion. The boolean constructor passes false to the base, and its reportResult flag
 * decides whether BleReadManager routes the result to DirectionResultEvent. The int constructor
 * passes true and always sets reportResult.
 */
package com.lanronia.h6104.ble;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;

public class DirectionController extends AbsSingleController {

    private boolean reportResult;
    private int direction;

    public DirectionController(boolean reportResult) {
        super(false);
        this.reportResult = reportResult;
    }

    @Override
    protected void onResultFailed() {
        EventDireCtion.postEvent(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData() {
        // The cast keeps only the low byte, so a direction of 256 is sent as 0.
        byte[] writeBytes = new byte[1];
        writeBytes[0] = (byte) direction;
        return writeBytes;
    }

    @Override
    protected boolean postEvent(boolean result) {
        EventDireCtion.postWriteResult(result, getCommandType(), getProType(), direction, reportResult);
        return true;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.MSG_DIRECTION;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        // Only the first valid byte is read, as an unsigned value from 0 to 255.
        direction = BleUtil.unsignedByte(validBytes[0]);
        EventDireCtion.postReadResult(isWrite(), getCommandType(), getProType(), direction, reportResult);
        return true;
    }

    public DirectionController(int direction) {
        super(true);
        this.reportResult = true;
        this.direction = direction;
    }
}
