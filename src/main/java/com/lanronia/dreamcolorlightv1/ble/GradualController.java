/*
 * Reads or writes one on/off setting with command type 0x14. The value constructor stores the flag
 * as 1 or 0 and sends it as a single byte. Failures, write replies and read replies are all
 * published through EventGradual, so listeners learn the value from there.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class GradualController extends AbsSingleController {

    /**
     * Holds 1 for enabled and 0 otherwise; the no-argument constructor leaves it at 0.
     */
    private int enable;

    public GradualController() {
        super(false);
    }

    public GradualController(boolean enable) {
        super(true);
        this.enable=enable?1:0;
    }

    @Override
    public byte getCommandType() {
        return 0x14;
    }

    @Override
    protected void onResultFailed() {
        EventGradual.post(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected boolean postEvent(boolean isWriter) {
        // Posts the locally stored value rather than anything parsed from the device.
        EventGradual.postValue(isWrite(), getCommandType(), getProType(), enable);
        return true;
    }

    @Override
    protected byte[] getWriteData() {
        return new byte[]{(byte)enable};
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes) {
        // Only the first byte of the reply is used; an empty array throws
        // ArrayIndexOutOfBoundsException.
        byte b=validBytes[0];
        EventGradual.postValue(isWrite(), getCommandType(), getProType(), b);
        return true;
    }
}
