/*
 * Reads or writes the on/off memory flag with single-packet command 0x41, sending one byte of 1 or
 * 0 and posting EventOnOffMemory events.
 */
package com.lanronia.base2light.ble.controller;

public class OnOffMemoryController extends AbsSingleController {
    private boolean on;

    public OnOffMemoryController(boolean on) {
        super(true);
        this.on = on;
    }

    public OnOffMemoryController() {
        super(false);
    }

    @Override
    protected void onResultFailed() {
        EventOnOffMemory.postRead(isWrite(),getCommandType(),getProType());
    }

    @Override
    protected byte[] getWriteData() {
        // Sends 1 for on and 0 for off.
        return new byte[]{(byte)(on?1:0)};
    }

    @Override
    public byte getCommandType() {
        return 0x41;
    }

    @Override
    public boolean parseValidBytes(byte[] srcBytes) {
        // Any nonzero reply byte counts as enabled, not only 1.
        boolean memory = srcBytes[0] == 0 ? false:true;
        EventOnOffMemory.postWrite(isWrite(),getCommandType(),getProType(),memory);
        return true;
    }

    @Override
    protected boolean postEvent(boolean status) {
        // Reports the requested value. on is false when the read constructor was used.
        EventOnOffMemory.postNotify(status,getCommandType(),getProType(),on);
        return true;
    }
}
