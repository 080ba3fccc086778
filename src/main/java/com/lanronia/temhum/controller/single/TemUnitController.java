/*
 * Reads the temperature unit as controller type 2, stores it as one flag and posts it in an
 * EventTemUnit.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.controller.event.EventTemUnit;

import org.greenrobot.eventbus.EventBus;

public class TemUnitController extends BaseSingleController{


    private boolean temUnit;

    public TemUnitController() {
        super(false);
    }

    @Override
    public byte getType() {
        return 2;
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventTemUnit(true, isWrite(), getType(), temUnit));
    }

    @Override
    protected void onFail() {
        EventTemUnit.sendTemUnit(isWrite(), getType());
    }

    @Override
    public void parse(byte[] payloads) {
        // Only 0x01 sets the flag; 0x00 or any other byte leaves it false, and an empty payload
        // throws ArrayIndexOutOfBoundsException.
        temUnit = payloads[0] == 0x01;
    }

    @Override
    public byte[] translateWrite() {
        // Encodes the flag back as one byte, with true as 1 and false as 0.
        return new byte[]{temUnit ? (byte) 1 : (byte) 0};
    }
}
