/*
 * Decodes the heartbeat reply into temperature, humidity and battery and posts them as
 * EventTemHumBattery.
 */
package com.lanronia.h5074.ble.comm.heart;

import com.lanronia.h5074.ble.BleUtil;
import com.lanronia.h5074.ble.comm.IParser;
import com.solritor.base2app.infra.LogInfra;

class ParserTHB extends IParser {
    private static final String TAG = ParserTHB.class.getSimpleName();

    @Override
    protected void onData(byte[] bytes) {
        // Needs at least five bytes: 0–1 temperature, 2–3 humidity, 4 battery. No length check is
        // made here, so a shorter array throws from arraycopy or the index.
        byte[] temBytes = new byte[2];
        System.arraycopy(bytes, 0, temBytes, 0, temBytes.length);
        // Decoded as a signed short, so values below zero keep their sign.
        short tem = BleUtil.bytesToShortBe(temBytes[0], temBytes[1]);
        byte[] humdityBytes = new byte[2];
        System.arraycopy(bytes, 2, humdityBytes, 0, humdityBytes.length);
        int humdity = BleUtil.bytesToIntOrder(humdityBytes, true);
        // The battery byte is read unsigned, giving a range of 0–255 instead of a negative value
        // for bytes above 0x7F.
        int battery = BleUtil.unsignedByte(bytes[4]);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "tem = " + tem + " ; hum = " + humdity + " ; battery = " + battery);
        }
        EventTemHumBattery.post(tem, humdity, battery);
    }

    @Override
    protected void onFail() {
    }

    @Override
    public byte getCommandType() {
        return Protocol.pro_read_command_read_tem_hum_battery;
    }

    @Override
    public byte getProType() {
        return Protocol.pro_read_type;
    }
}
