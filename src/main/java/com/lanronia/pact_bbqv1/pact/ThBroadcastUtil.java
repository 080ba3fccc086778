/*
 * Decodes a device's BLE advertisement into ten floats. parseBroadcast finds the payload offset
 * and copies a 12-byte window. From it, it reads the battery, alarm settings, current and preset
 * temperatures, and a last value that goes through TemUtil.clampOffset. bytesToInt is a separate
 * helper for unsigned big-endian pairs.
 */
package com.lanronia.pact_bbqv1.pact;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.util.TemUtil;
import com.solritor.base2app.infra.LogInfra;

public class ThBroadcastUtil {
    /**
     * Combines two bytes as an unsigned big-endian value: high 0x01 and low 0x2C give 256 + 44 =
     * 300. The pair 0xFF 0xFF is a sentinel that returns -1 rather than 65535.
     */
    public static int bytesToInt(byte high, byte low) {
        if (high == -1 && low == -1) {
            return -1;
        }

        byte[] arrayOfByte = new byte[4];
        arrayOfByte[0] = 0;
        arrayOfByte[1] = 0;
        arrayOfByte[2] = high;
        arrayOfByte[3] = low;

        int result = 0;
        for (int i = 0; i < 4; i++) {
            int value = arrayOfByte[3 - i] & 0x000000FF;
            result += (value << (i * 8));
        }
        return result;
    }

    public static float[] parseBroadcast(byte[] scanRecord){
        if (LogInfra.openLog()){
            LogInfra.Log.i(                    "ThBroadcastUtil",
                    "parseBroadcast() scanRecord2Hex = " + BleUtil.bytesToHexDump(scanRecord)
            );
        }

        int index = BleUtil.findProtocolOffset(scanRecord);
        if (index == -1){
            return null;
        }
        // Needs index + 12 below the length, meaning at least 13 bytes from index, before copying
        // 12.
        if (index + 12 >= scanRecord.length){
            return null;
        }

        byte[] dataImpl = new byte[12];
        System.arraycopy(scanRecord, index, dataImpl, 0, dataImpl.length);

        int battery = BleUtil.bytesPairToInt(dataImpl[0], dataImpl[1]);
        int p1ExtremeAlarm = BleUtil.unsignedByte(dataImpl[2]);
        // In byte 3 the low seven bits hold a time value and the top bit is an enable flag kept as
        // 0 or 128, not 1. The byte-5 flags likewise stay 0/128 and 0/64, plus a 0-15 nibble.
        int p1ExtremeTimeS = dataImpl[3] & 0x7F;
        int p1ExtremeEnable = (dataImpl[3] & 0x80);

        int p1ExtremeHighAlarmEnable = dataImpl[5] & 0x80;
        int p2HighAlarmEnable = dataImpl[5] & 0x40;
        int highBatteryAlarm = dataImpl[5] & 0x0F;

        float p1HighAlarmTem = -1;
        // Two 0xFF bytes mark an unset value and leave -1. Otherwise the pair's integer is in
        // hundredths, so 2650 becomes 26.5.
        if (dataImpl[8] == -1 && dataImpl[9] == -1) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(
                        "ThBroadcastUtil",
                        "parseBroadcast() 未设置预设温度 "
                );
            }
        } else {
            p1HighAlarmTem = (float) (BleUtil.bytesPairToInt(dataImpl[8], dataImpl[9]) / 100.0);
        }

        float temp = -1f;
        if (dataImpl[6] == -1 && dataImpl[7] == -1) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(
                        "ThBroadcastUtil",
                        "parseBroadcast() 无效的广播数据； currentTem = " + temp
                );
            }
        } else {
            temp = (float) (BleUtil.bytesPairToInt(dataImpl[6], dataImpl[7]) / 100.0);
        }
        float tem = 0f;
        // Unlike the pairs above, this one defaults to 0 when both bytes are 0xFF; it is divided
        // by 100 and clamped before output.
        if (dataImpl[10] != -1 || dataImpl[11] != -1) {
            tem = (float) (BleUtil.bytesToShortBe(dataImpl[10], dataImpl[11]) / 100.0);
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(
                        "ThBroadcastUtil",
                        "parseBroadcast() 无效的广播数据； currentTem = " + temp
                );
            }
        }

        // Output order: battery, extreme alarm, current temperature, preset high temperature, then
        // the five flag and time values, then the clamped value.
        float[] floats = new float[10];
        floats[0] = battery;
        floats[1] = p1ExtremeAlarm;
        floats[2] = temp;
        floats[3] = p1HighAlarmTem;
        floats[4] = p1ExtremeHighAlarmEnable;
        floats[5] = p1ExtremeTimeS;
        floats[6] = p1ExtremeEnable;
        floats[7] = p2HighAlarmEnable;
        floats[8] = highBatteryAlarm;
        floats[9] = TemUtil.clampOffset(tem);

        return floats;
    }
}
