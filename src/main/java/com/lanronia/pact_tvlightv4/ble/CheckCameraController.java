/*
 * Read-only query of the camera install state: it sends no payload, posts nothing from postEvent,
 * and reports the answer or a failure through EventCheckCamera.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class CheckCameraController extends AbsSingleController {
    @Override
    protected void onResultFailed() {
        EventCheckCamera.postQuery(isWrite(),getCommandType(),getProType());
    }

    public CheckCameraController() {
        super(false);
    }


    @Override
    public byte getCommandType() {
        return BleProtocol.MSG_TYPE_READ_INSTALL_CAMERA;
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[0];
    }

    @Override
    protected boolean postEvent(boolean isSuc) {
        return false;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        // Only 0x01 counts as true; any other first byte, such as 0x02, gives false.
        boolean isInit =  validBytes[0] == 0x01;
        EventCheckCamera.postResult(isWrite(),getCommandType(),getProType(),isInit);
        return  true;
    }
}
