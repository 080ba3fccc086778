/*
 * Single write-only controller for command type 0xEE. Both its success and its failure are
 * reported as EventOtaPrepare events carrying its command type and protocol type.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

public class OtaPrepareController extends AbsOnlyWriteSingleController {
    @Override
    protected boolean postEvent(boolean isSuc) {
        EventOtaPrepare.postReady(isSuc, getCommandType(), getProType());
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventOtaPrepare.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    public byte getCommandType() {
        return ((byte) 0xEE);
    }

    @Override
    protected byte[] getWriteData() {
        return null;
    }
}
