/*
 * Requests the hardware version with command 0x07 and extra byte 0x03, then posts the result as an
 * EventHwVersion, with null on failure.
 */
package com.solritor.lightbelt.light.controller.devInfo;

import com.solritor.lightbelt.ble.BleUtil;
import com.solritor.lightbelt.light.controller.BaseSingleController;
import com.solritor.lightbelt.light.event.EventHwVersion;

import org.greenrobot.eventbus.EventBus;

public class HwVersionController extends BaseSingleController
{
    private String hwVersion;

    public HwVersionController()
    {
        super(false);
    }

    @Override
    protected void notifySuccess()
    {
        EventBus.getDefault().post(new EventHwVersion(true, isQuery(), hwVersion));
    }

    @Override
    protected void notifyFailure()
    {
        EventBus.getDefault().post(new EventHwVersion(false, isQuery(), null));
    }

    @Override
    protected byte[] getExtraPayload()
    {
        // Becomes byte 2 of the 0xAA frame; parseResponse expects the same value back as the first
        // payload byte.
        return new byte[]{0X03};
    }

    @Override
    public void parseResponse(byte[] payload)
    {
        byte type = payload[0];
        byte[] data = new byte[payload.length - 1];
        System.arraycopy(payload, 1, data, 0, data.length);

        // Only a type byte of 0x03 sets hwVersion from the remaining 16 bytes. Any other type
        // leaves the field as it was, null unless set before, and notifySuccess then posts that
        // value.
        switch (type)
        {
            case 0X03:
                //hard version
                hwVersion = BleUtil.bytesToString(data);
                break;
            default:

        }
    }

    @Override
    protected byte[] getPayload()
    {
        return null;
    }

    @Override
    public byte getCommand()
    {
        return 0X07;
    }
}
