/*
 * Reads or sends the on/off switch state as command 0x01 and posts each outcome as an EventSwitch.
 * The event carries the emitEvent flag so subscribers can tell which kind of controller produced
 * it; a failure always reports the switch as off.
 */
package com.solritor.lightbelt.light.controller;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.light.event.EventSwitch;

import org.greenrobot.eventbus.EventBus;

public class SwitchController extends BaseSingleController
{
    private boolean open;

    private boolean emitEvent;

    public SwitchController()
    {
        super(false);
        this.open = false;
        this.emitEvent = false;
    }

    public SwitchController(boolean query, boolean emitEvent, boolean open)
    {
        super(query);
        this.emitEvent = emitEvent;
        this.open = open;
    }

    /**
     * Builds a non-query controller with emitEvent set; its 0xAA frame carries no extra payload,
     * and the first byte of the reply becomes the reported state.
     */
    public static SwitchController createEventController()
    {
        return new SwitchController(false, true, false);
    }

    public SwitchController(boolean open)
    {
        this(true, false, open);
    }


    @Override
    protected void notifySuccess()
    {
        EventBus.getDefault().post(new EventSwitch(true, isQuery(), open, emitEvent));
    }

    @Override
    protected void notifyFailure()
    {
        EventBus.getDefault().post(new EventSwitch(false, isQuery(), false, emitEvent));
    }

    @Override
    public void parseResponse(byte[] payload)
    {
        // Any non-zero first byte counts as open, so 0x01 and 0xFF both give true.
        open = payload[0] != 0;
        LogInfra.Log.w("Controller", "open = " + open);

    }

    /**
     * Lets a caller feed a payload directly and post a success event without sending a request;
     * the payload needs at least one byte.
     */
    public void parseAndNotify(byte[] payload)
    {
        parseResponse(payload);
        notifySuccess();
    }

    @Override
    protected byte[] getPayload()
    {
        return new byte[]{(byte) (open ? 0x01 : 0X00)};
    }


    @Override
    public boolean isReady()
    {
        return true;
    }

    @Override
    public byte getCommand()
    {
        return 0X01;
    }
}
