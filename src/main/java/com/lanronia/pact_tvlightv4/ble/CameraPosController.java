/*
 * Reads or writes a one-byte position: the no-argument constructor makes a read, the int
 * constructor a write. Outcomes go out as EventCameraPos: a query event on failure, a write event
 * after sending, and a result event with the parsed position.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class CameraPosController extends AbsSingleController {
    private int position;

    @Override
    protected void onResultFailed() {
        EventCameraPos.postQuery(isWrite(), getCommandType(), getProType());
    }

    public CameraPosController() {
        super(false);
    }

    public CameraPosController(int position) {
        super(true);
        this.position = position;
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.MSG_TYPE_READ_LIGHT_POSITION;
    }

    @Override
    protected byte[] getWriteData() {
        // Only the low eight bits are sent; for example 300 becomes 44.
        return new byte[]{(byte) position};
    }

    @Override
    protected boolean postEvent(boolean isSuc) {
        EventCameraPos.postWrite(isSuc, getCommandType(), getProType(), position);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        // Read as a signed byte, so 0xFF is stored as -1; at least one byte is required.
        position = validBytes[0];
        EventCameraPos.postResult(isWrite(), getCommandType(), getProType(), position);
        return true;
    }
}
