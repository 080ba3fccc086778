/*
 * Decodes a fixed 15-byte device payload found in a BLE scan record into a flat float array. The
 * array carries the header fields, battery, unit and module index, then two identical probe
 * blocks, each holding flags, food type, current temperature and preset temperature. An all-0xFF
 * temperature pair becomes -1, other pairs are read in hundredths, and temperatures are capped at
 * 300.
 */
package com.lanronia.bbqmulti.pact;

import android.util.Log;

import com.lanronia.base2home.pact.BleUtil;
import com.solritor.base2app.infra.LogInfra;

public class ThBroadcastUtil {

    /**
     * Big-endian 16-bit unsigned value, with high as the high byte. 0xFF 0xFF returns the sentinel
     * -1, and 0x01 0x2C gives 256 + 44 = 300.
     */
    public static int bytesToInt(byte high, byte low) {
        if (high == -1 && low == -1) {
            return -1;
        }
        int dst = 0;
        byte[] bts = new byte[4];
        bts[0] = 0;
        bts[1] = 0;
        bts[2] = high;
        bts[3] = low;
        // Index 0 adds low unshifted and index 1 adds high shifted left by 8; the two zero bytes
        // contribute nothing.
        for (int index = 0; index < 4; index++) {
            dst += (bts[3 - index] & 0xff) << (index * 8);
        }
        return dst;
    }

    // parses 15 bytes from the protocol offset: header, battery, unit, probe index and two probes' state and temperatures
    public static float[] parseBroadcast(byte[] scanRecord) {
        // Returns null when no protocol offset is found (-1).
        int startOffset = BleUtil.findProtocolOffset(scanRecord);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThBroadcastUtil", "parseBroadcast() scanRecord2Hex = " + BleUtil.bytesToHexDump(scanRecord));
        }
        if (startOffset == -1)
            return null;
        int len = 15;
        // At least 16 bytes must follow the offset. For example, offset 10 in a 25-byte record is
        // rejected, while a 26-byte record passes.
        if (startOffset + len >= scanRecord.length) {
            return null;
        }
        byte[] buf = new byte[len];

        System.arraycopy(scanRecord, startOffset, buf, 0, len);
        int productType = BleUtil.bytesPairToInt(buf[0], buf[1]);
        int deviceType = BleUtil.unsignedByte(buf[2]);
        // Bit 7 of byte 3 is the unit flag, kept as 128 or 0; the low seven bits are the mode. For
        // example, 0x85 gives mode 5 and unit 128.
        int deviceMode = buf[3] & 0b01111111;
        int tempUnit = buf[3] & 0b10000000;

        // Kept as a signed byte, so values above 127 come out negative in the result.
        byte probeIndex = buf[4];

        // Bit 7 is inserted (128 or 0), bit 6 is warning (64 or 0), and the low nibble is food
        // type 0–15; bits 4–5 are ignored.
        int insertProbe = buf[5] & 0b10000000;
        int warning = buf[5] & 0b01000000;
        int foodType = buf[5] & 0b00001111;
        float currentTem;
        if (buf[6] == -1 && buf[7] == -1) {
            currentTem = -1;
            if (LogInfra.openLog()) {
                LogInfra.Log.w("ThBroadcastUtil", "parseBroadcast() 无效的广播数据； currentTem = " + currentTem);
            }
        } else {
            // The pair is read in hundredths, so a raw value of 2550 gives 25.5.
            currentTem = (float) (BleUtil.bytesPairToInt(buf[6], buf[7]) / 100.0);
        }

        float presetTem;
        if (buf[8] == -1 && buf[9] == -1) {
            presetTem = -1;
            if (LogInfra.openLog()) {
                LogInfra.Log.w("ThBroadcastUtil", "parseBroadcast() 未设置预设温度 ");
            }
        } else {
            presetTem = (float) (BleUtil.bytesPairToInt(buf[8], buf[9]) / 100.0);
        }

        int insertProbe2 = buf[10] & 0b10000000;
        int warning2 = buf[10] & 0b01000000;
        int foodType2 = buf[10] & 0b00001111;
        float currentTem2;
        if (buf[11] == -1 && buf[12] == -1) {
            currentTem2 = -1;
            if (LogInfra.openLog()) {
                LogInfra.Log.w("ThBroadcastUtil", "parseBroadcast() 无效的广播数据； currentTem = " + currentTem);
            }
        } else {
            currentTem2 = (float) (BleUtil.bytesPairToInt(buf[11], buf[12]) / 100.0);
        }

        float presetTem2;
        if (buf[13] == -1 && buf[14] == -1) {
            presetTem2 = -1;
            if (LogInfra.openLog()) {
                LogInfra.Log.w("ThBroadcastUtil", "parseBroadcast() 未设置预设温度 ");
            }

        } else {
            presetTem2 = (float) (BleUtil.bytesPairToInt(buf[13], buf[14]) / 100.0);
        }

        // Values above 300 become exactly 300; the -1 sentinels are below the cap and pass through
        // unchanged.
        presetTem = Math.min(presetTem, 300);
        presetTem2 = Math.min(presetTem2, 300);
        currentTem = Math.min(currentTem, 300);
        currentTem2 = Math.min(currentTem2, 300);
        if (LogInfra.openLog()) {
            Log.d("ThBroadcastUtil", "parseBroadcast: " +
                    "\t" + productType + "" +
                    "\t" + deviceType + "" +
                    "\t" + deviceMode +
                    " tempUnit：" + tempUnit +
                    " probeIndex：" + probeIndex +
                    " insertProbe：" + insertProbe +
                    " warning：" + warning +
                    "foodType：" + foodType +
                    " currentTem:\t" + currentTem +
                    " presetTem\t" + presetTem +
                    " insertProbe2：" + insertProbe2 +
                    " warning2：" + warning2 +
                    " foodType2：" + foodType2 +
                    " currentTem2：" + currentTem2 +
                    " presetTem2：" + presetTem2);
        }
        // The result order is fixed: indexes 0–4 are header, device byte, mode, unit and probe
        // index; 5–9 are the first probe; 10–14 are the second probe, which is how the list items
        // slice it.
        return new float[]{productType, deviceType, deviceMode, tempUnit, probeIndex, insertProbe, warning, foodType, currentTem, presetTem, insertProbe2, warning2, foodType2, currentTem2, presetTem2};
    }

}
