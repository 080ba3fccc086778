/*
 * Requests the serial number with command 0x07 and extra byte 0x02, formats it as hex text, and
 * posts it as an EventSn. The event carries null on failure, or when the reply's type byte is not
 * 0x02 and nothing was set before.
 */
package com.solritor.lightbelt.light.controller.devInfo;

import com.solritor.lightbelt.ble.BleUtil;
import com.solritor.lightbelt.light.controller.BaseSingleController;
import com.solritor.lightbelt.light.event.EventSn;

import org.greenrobot.eventbus.EventBus;

public class SnController extends BaseSingleController
{
    private String sn;

    public SnController()
    {
        super(false);
    }


    @Override
    protected void notifySuccess()
    {
        EventBus.getDefault().post(new EventSn(true, isQuery(), sn));
    }

    @Override
    protected void notifyFailure()
    {
        EventBus.getDefault().post(new EventSn(false, isQuery(), null));
    }

    @Override
    protected byte[] getExtraPayload()
    {
        return new byte[]{0X02};
    }

    @Override
    public void parseResponse(byte[] payload)
    {
        byte type = payload[0];
        byte[] data = new byte[payload.length - 1];
        System.arraycopy(payload, 1, data, 0, data.length);

        switch (type)
        {
            case 0x02:
                //sn
                byte[] sns = new byte[8];
                // Only the first 8 of the 16 data bytes after the type byte form the serial.
                System.arraycopy(data, 0, sns, 0, sns.length);
                String strSn = BleUtil.bytesToHexString(sns, false);
                // When the hex text starts with "00:00:", that prefix is removed once; because it
                // sits at the start, replaceFirst strips exactly that leading part and nothing
                // later in the string.
                if (strSn.startsWith("00:00:"))
                {
                    strSn = strSn.replaceFirst("00:00:", "");
                }
                sn = strSn;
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
