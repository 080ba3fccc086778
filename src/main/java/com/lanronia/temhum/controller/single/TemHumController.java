/*
 * Reads the current temperature and humidity as command 0x0A and reports them as an EventTemHum.
 * parse decodes a four-byte reply, two bytes for each value, and translateWrite packs the fields
 * back in the same positions.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.controller.event.EventTemHum;

import org.greenrobot.eventbus.EventBus;

public class TemHumController extends BaseSingleController {
    private int temperature;
    private int humidity;

    public TemHumController() {
        super(false);
    }

    @Override
    protected void onFail() {
        EventTemHum.sendEventTemHum(isWrite(), getType());
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventTemHum(true, isWrite(), getType(), temperature, humidity));
    }

    @Override
    public void parse(byte[] analysisBytes) {
        // Temperature comes from bytes 1 and 0 in that order, and humidity from bytes 2 and 3.
        temperature = BleUtil.bytesToShortBigEndian(analysisBytes[1], analysisBytes[0]);
        humidity = BleUtil.readInt(new byte[]{analysisBytes[2], analysisBytes[3]}, false);
    }

    @Override
    public byte getType() {
        return 0x0A;
    }

    @Override
    public byte[] translateWrite() {
        // Both fields stay 0 until parse has run, since no constructor sets them.
        byte[] bytes = new byte[4];
        byte[] temp = BleUtil.shortToBytes(temperature, false);
        byte[] hum = BleUtil.shortToBytes(humidity, false);
        bytes[0] = temp[0];
        bytes[1] = temp[1];
        bytes[2] = hum[0];
        bytes[3] = hum[1];
        return bytes;
    }


}
