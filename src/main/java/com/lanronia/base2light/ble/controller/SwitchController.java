/*
 * Reads or writes the power state with single-packet command 0x01, sending one byte of 1 or 0 and
 * posting EventSwitch events.
 */
package com.lanronia.base2light.ble.controller;

public class SwitchController extends AbsSingleController {
    private boolean on;

    public SwitchController(boolean on) {
        super(true);
        this.on = on;
    }

    public SwitchController() {
        super(false);
    }

    @Override
    public byte getCommandType() {
        return 0x01;
    }

    @Override
    protected void onResultFailed() {
        EventSwitch.postRead(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected byte[] getWriteData() {
        // On is sent as 1 and off as 0.
        return new byte[]{(byte) (on?1:0)};
    }

    @Override
    public boolean parseValidBytes(byte[] srcBytes) {
        // Any nonzero reply byte reads as on.
        boolean showStatus = srcBytes[0] == 0 ? false:true;
        EventSwitch.postWrite(isWrite(), getCommandType(), getProType(), showStatus);
        return true;
    }

    @Override
    protected boolean postEvent(boolean status) {
        // Posts the requested state. on is false when the read constructor was used.
        EventSwitch.postNotify(status, getCommandType(), getProType(), this.on);
        return true;
    }
}
