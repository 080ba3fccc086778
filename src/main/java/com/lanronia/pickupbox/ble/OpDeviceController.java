/*
 * Write-only controller for command 0x43 that sends two bytes, pos then status. It posts
 * EventOpDevice with the int values after a result and a request event on failure.
 */
package com.lanronia.pickupbox.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

public class OpDeviceController extends AbsOnlyWriteSingleController {
    public int pos;
    public int status;
    public OpDeviceController(int pos,int status){
        this.pos=pos;
        this.status=status;
    }
    @Override
    public byte getCommandType() {
        return 0x43;
    }

    @Override
    protected void onResultFailed() {
        EventH1161.EventOpDevice.requestOp(getCommandType(),getProType());
    }
    @Override
    protected byte[] getWriteData() {
        // Each value keeps only its low 8 bits; for example, a pos of 300 is sent as 44 (300 -
        // 256).
        return new byte[]{(byte)pos,(byte)status};
    }

    @Override
    protected boolean postEvent(boolean success) {
        EventH1161.EventOpDevice.sendOp(getCommandType(),getProType(),pos,status);
        return true;
    }
}
