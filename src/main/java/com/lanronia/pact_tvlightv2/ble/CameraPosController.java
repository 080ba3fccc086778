/*
 * Reads or writes a single position byte under command MSG_TYPE_READ_LIGHT_POSITION. The
 * no-argument constructor builds a read and the int constructor builds a write. Results go out as
 * EventCameraPos events: postResult after a parsed reply, postQuery on failure, and postWrite from
 * postEvent.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

/**
 * 摄像头位置控制器
 */
public class CameraPosController extends AbsSingleController {

    private int position;

    /**
     * 读
     */
    public CameraPosController() {
        super(false);
    }

    /**
     * 写
     * @param position pos
     */
    public CameraPosController(int position) {
        super(true);
        this.position = position;
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[]{(byte) position};
    }

    @Override
    public boolean parseValidBytes(byte[] datas) {
        // Read as a signed byte, so reply values above 0x7F arrive as negatives; for example, 0x80
        // becomes -128.
        position = datas[0];
        EventCameraPos.postResult(isWrite(), getCommandType(), getProType(), position);
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventCameraPos.postQuery(isWrite(), getCommandType(), getProType());
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.MSG_TYPE_READ_LIGHT_POSITION;
    }

    @Override
    protected boolean postEvent(boolean isRead) {
        // Posts the stored position and always returns true.
        EventCameraPos.postWrite(isRead, getCommandType(), getProType(), position);
        return true;
    }
}
