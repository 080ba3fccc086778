/*
 * Turns a BLE scan record into sensor readings. parseBroadcast finds the payload with BleUtil and
 * copies a fixed 7-byte block from it. The block holds a two-byte type, one byte kept as
 * currentMac, three packed temperature/humidity bytes and one battery byte. The three middle bytes
 * go to parseTemperatureHumidity, which unpacks both values from them.
 */
package com.lanronia.thblev1.pact;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.util.NumberUtil;
import com.solritor.base2app.infra.LogInfra;

public class ThBroadcastUtil {
    /**
     * 解析广播数据，返回 {typeID, currentMac, 温度, 湿度, 电量}，无有效数据时返回 null
     */
    public static int[] parseBroadcast(byte[] scanRecord) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThBroadcastUtil", "parseBroadcast() scanRecord2Hex = " + BleUtil.bytesToHexDump(scanRecord));
        }
        int offset = BleUtil.findPayloadOffsetChecked(scanRecord);
        if (offset == -1) {
            return null;
        }
        int dataCount = 7;
        // The block is always 7 bytes long, so a record with fewer than offset + 7 bytes is
        // rejected instead of being read past its end.
        if (offset + dataCount > scanRecord.length) {
            return null;
        }
        byte[] bytes = new byte[7];
        System.arraycopy(scanRecord, offset, bytes, 0, bytes.length);
        int typeID = BleUtil.bytesPairToInt(bytes[0], bytes[1]);
        int currentMac = BleUtil.unsignedByte(bytes[2]);
        byte[] temHumBytes = new byte[3];
        System.arraycopy(bytes, 3, temHumBytes, 0, 3);
        int[] temHum = parseTemperatureHumidity(temHumBytes);
        int battery = BleUtil.unsignedByte(bytes[6]);
        return new int[]{typeID, currentMac, temHum[0], temHum[1],battery};
    }

    public static int[] parseTemperatureHumidity(byte[] bytes) {
        int[] temHum = new int[2];
        int realTem = 0;
        int realHum = 0;
        // The binary-string check tests the top bit of the first byte. When that bit is set,
        // subtracting 128 clears it, so the combined value is only the magnitude. This writes into
        // the given array; parseBroadcast passes a fresh copy, so scanRecord is untouched.
        boolean b = NumberUtil.toBinaryPadded(bytes[0], 8).startsWith("0");
        if (!b) {
            bytes[0] = (byte) (BleUtil.unsignedByte(bytes[0]) - 128);
        }
        int tem = BleUtil.bytesToInt(bytes, true);
        realTem = b ? (tem / 1000) : (tem / -1000);//以最高1位为基准，是正数 tem/1000 负数 tem/-1000
        // Example: a combined value of 235456 gives 235 and 456, which become 2350 and 4560 after
        // the ×10 below. With the top bit set, the first result is -2350 instead, and humidity is
        // unchanged.
        realHum = tem % 1000;
        temHum[0] = (realTem * 10);
        temHum[1] = (realHum * 10);
        return temHum;
    }
}
