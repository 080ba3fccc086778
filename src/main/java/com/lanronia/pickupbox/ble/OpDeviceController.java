package com.lanronia.pickupbox.ble;

import com.lanronia.base2light.ble.controller.AbsOnlyWriteSingleController;

/**
 * Write-only command 0x43 with two bytes. Each int keeps only its low 8 bits.
 */
public class OpDeviceController extends AbsOnlyWriteSingleController {
    public int data1;
    public int data2;
    public OpDeviceController(int data1,int data2){
        this.data1=data1;
        this.data2=data2;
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
        return new byte[]{(byte)data1,(byte)data2};
    }

    @Override
    protected boolean postEvent(boolean success) {
        EventH1161.EventOpDevice.sendOp(getCommandType(),getProType(),data1,data2);
        return true;
    }
}
