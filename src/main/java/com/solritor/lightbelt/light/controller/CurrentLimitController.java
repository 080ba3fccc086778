/*
 * Reads or sends the on/off current-limit flag as command 0x0E and posts each outcome as an
 * EventCurrentLimit.
 */
package com.solritor.lightbelt.light.controller;

import com.solritor.lightbelt.light.event.EventCurrentLimit;

import org.greenrobot.eventbus.EventBus;

public class CurrentLimitController extends BaseSingleController
{
    private boolean limited;

    public CurrentLimitController()
    {
        super(false);
    }

    public CurrentLimitController(boolean limited)
    {
        super(true);
        this.limited = limited;
    }

    @Override
    protected byte[] getPayload()
    {
        return new byte[]{(byte) (limited ? 0X01 : 0x00)};
    }

    @Override
    protected void notifySuccess()
    {
        EventBus.getDefault().post(new EventCurrentLimit(true,isQuery(),limited));
    }

    @Override
    protected void notifyFailure()
    {
        // Unlike other controllers, a failure still reports the held flag: the constructor
        // argument, or false when nothing was parsed.
        EventBus.getDefault().post(new EventCurrentLimit(false,isQuery(),limited));
    }

    @Override
    public void parseResponse(byte[] payload)
    {
        // Only a first byte of exactly 1 counts as limited; 2 or 0xFF read as false.
        limited = payload[0] == 1;
    }

    @Override
    public byte getCommand()
    {
        return (byte) 0X0E;
    }
}
