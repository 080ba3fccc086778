/*
 * Decodes the reply to the read temperature, humidity and battery command: bytes 0–1 give
 * temperature as a signed short, bytes 2–3 give humidity, and byte 4 gives battery through
 * toUnsigned. The three values are posted together as EventTemHumBattery.
 */
package com.lanronia.h5072.ble.comm.heart;

import com.lanronia.h5072.ble.BleUtil;
import com.lanronia.h5072.ble.comm.IParser;
import com.solritor.base2app.infra.LogInfra;

class ParserTHB extends IParser {
    private static final String logTag = ParserTHB.class.getSimpleName();

    @Override
    protected void onPayload(byte[] payloads) {
        // The payload needs at least five bytes, or these copies and the index-4 read throw.
        byte[] temBytes = new byte[2];
        System.arraycopy(payloads, 0, temBytes, 0, 2);
        short tem = BleUtil.bytesToShortBe(temBytes[0], temBytes[1]);
        byte[] humBytes = new byte[2];
        System.arraycopy(payloads, 2, humBytes, 0, 2);
        int hum = BleUtil.bytesToInt(humBytes, true);
        int battery = BleUtil.toUnsigned(payloads[4]);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "tem = " + tem + " ; hum = " + hum + " ; battery = " + battery);
        }
        EventTemHumBattery.post(tem, hum, battery);
    }

    @Override
    protected void onParsed() {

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
