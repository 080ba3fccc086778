/*
 * Mic write command 0x83 that sends the given bytes as its payload; a failed result posts a
 * request event, and completion posts a write event with the outcome.
 */
package com.lanronia.base2light.ble.mic.controller;

public class MicSetRgbController extends AbsMicController {
    public boolean write2=false;

    public MicSetRgbController(byte[] data, boolean write2) {
        super(data);
        this.write2=write2;
    }

    @Override
    public byte getCommandType() {
        return (byte) 0x83;
    }

    @Override
    protected void onResultFailed() {
        EventMicSetRgb.postRequest(isWrite(), getCommandType(),getProType());
    }

    @Override
    protected boolean postEvent(boolean success) {
        EventMicSetRgb.postWrite(success, getCommandType(),getProType());
        return true;
    }
}
