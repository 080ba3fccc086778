/*
 * Single command for the gradual-change setting. The one-argument constructor builds a write
 * carrying the value, and the no-argument one builds a read. Results, failures and parsed replies
 * are each reported through EventGradualChange.
 */
package com.lanronia.h612526.ble;

import com.lanronia.base2light.ble.controller.AbsSingleController;

public class GradualController extends AbsSingleController
{
    private int value;

    public GradualController(int num)
    {
        // Passes true for a write command and keeps num as the byte to send.
        super(true);
        this.value = num;
    }

    GradualController()
    {
        // The read form leaves value at 0, so postEvent on a read reports 0.
        super(false);
    }

    @Override
    public byte getCommandType()
    {
        return BleProtocol.SINGLE_GRADUAL_CHANGE;
    }

    @Override
    protected void onResultFailed()
    {
        EventGradualChange.postRequest(isWrite(), getCommandType(), getProType());
    }

    @Override
    protected byte[] getWriteData()
    {
        // Only the low 8 bits are sent, e.g. 300 goes out as 44.
        return new byte[]{(byte) value};
    }

    @Override
    protected boolean postEvent(boolean withData)
    {
        EventGradualChange.postValue(isWrite(), getCommandType(), getProType(), value);
        return true;
    }

    @Override
    public boolean parseValidBytes(byte[] validBytes)
    {
        // Expects at least one byte. The byte is signed, so 0xC8 is posted as -56.
        byte num = validBytes[0];
        EventGradualChange.postValue(isWrite(), getCommandType(), getProType(), num);
        return true;
    }
}
