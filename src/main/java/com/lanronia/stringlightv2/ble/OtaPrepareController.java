/*
 * Write-only single controller with command type -18 and no payload of its own. Both outcomes go
 * out through EventOtaPrepare: a failed result posts isWrite() with the command and pro types.
 * postEvent posts the checked result and returns true.
 */
package com.lanronia.stringlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

public class OtaPrepareController extends AbsOnlyWriteSingleController {
    @Override
    protected void onResultFailed() {
        EventOtaPrepare.sendOtaPrepare(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean postEvent(boolean result) {
        EventOtaPrepare.sendOtaPrepareChecked(result, getCommandType(), getProType());
        return true;
    }

    @Override
    protected byte[] getWriteData() {
        return null;
    }

    @Override
    public byte getCommandType() {
        return -18;
    }
}
