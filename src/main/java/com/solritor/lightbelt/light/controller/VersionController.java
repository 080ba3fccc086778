/*
 * Requests a string with command 0x06 in an 0xAA frame, converts the 17 reply payload bytes with
 * BleUtil.bytesToString, and posts the text as an EventVersion; a failure posts an empty string.
 */
package com.solritor.lightbelt.light.controller;

import com.solritor.lightbelt.ble.BleUtil;
import com.solritor.lightbelt.light.event.EventVersion;

import org.greenrobot.eventbus.EventBus;

public class VersionController extends BaseSingleController
{
    private String version;

    public VersionController()
    {
        super(false);
    }

    @Override
    public void parseResponse(byte[] payload)
    {
        version = BleUtil.bytesToString(payload);
    }

    @Override
    protected void notifySuccess()
    {
        EventBus.getDefault().post(new EventVersion(true, isQuery(), version));
    }

    @Override
    protected void notifyFailure()
    {
        EventBus.getDefault().post(new EventVersion(false, isQuery(), ""));
    }

    @Override
    protected byte[] getPayload()
    {
        return null;
    }

    @Override
    public byte getCommand()
    {
        return 0X06;
    }
}
