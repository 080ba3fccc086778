/*
 * Read-only query for whether a camera is installed. It sends an empty payload under
 * MSG_TYPE_READ_INSTALL_CAMERA and posts an EventCheckCamera with the answer, or with no data if
 * the request fails.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

/**
 * 检查摄像头控制器
 */
public class CheckCameraController extends AbsSingleController {

    @Override
    protected boolean postEvent(boolean isRead) {
        // Returns false without posting anything.
        return false;
    }

    public CheckCameraController() {
        super(false);
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[0];
    }

    @Override
    public boolean parseValidBytes(byte[] datas) {
        // Only the value 1 counts as present; 0 or any other byte gives false.
        boolean existCamera = datas[0] == 1;
        EventCheckCamera.postResult(isWrite(),getCommandType(),getProType(),existCamera);
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventCheckCamera.postQuery(isWrite(),getCommandType(),getProType());
    }

    @Override
    public byte getCommandType() {
        return BleProtocol.MSG_TYPE_READ_INSTALL_CAMERA;
    }
}
