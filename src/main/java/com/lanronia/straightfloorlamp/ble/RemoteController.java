/*
 * Defines a single-value controller for command 0xA4 that carries one on/off state byte. On write
 * it sends that byte. On read it decodes the first reply byte. On both success and failure it
 * posts the result through EventPair.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class RemoteController extends AbsSingleController {
    public RemoteController() {
        // This constructor passes false to the parent and leaves state at 0, so getWriteData would
        // send a zero byte.
        super(false);
    }

    private int state;

    public RemoteController(boolean open) {
        super(true);
        // Maps true to 1 and false to 0, and that value is the single byte written to the device.
        this.state = open ? 1 : 0;
    }

    @Override
    protected void onResultFailed() {
        EventPair.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    public byte getCommandType() {
        return (byte) 0xA4;
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[]{(byte) (state)};
    }

    @Override
    protected boolean postEvent(boolean isWrite) {
        EventPair.postValue(isWrite(), getCommandType(), getProType(), state);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        // Java bytes are signed, so a reply byte above 0x7F becomes a negative state here.
        int state = validBytes[0];
        EventPair.postValue(isWrite(), getCommandType(), getProType(), state);
        return true;
    }
}
