package com.lanronia.thmultiblev1.pact;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.util.NumberUtil;
import com.solritor.base2app.infra.LogInfra;

public class ThBroadcastUtil {

    /**
     * An empty array counts as all 0xFF.
     */
    private static boolean isAllFF(byte[] temArr) {
        for (byte value : temArr) {
            if (value != (byte) 0xFF) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns {sign, value}: sign is 0 when the high bit is clear and 1 when it is set; value is
     * the low 7 bits. For example, 0x85 gives {1, 5}. Returns null only if the binary text cannot
     * be parsed.
     */
    private static int[] parseTempByte(byte byteTemp) {
        try {
            String temperFlagByteStr = NumberUtil.toBinaryPadded(byteTemp, 8);
            // highest bit is the sign, the remaining 7 bits the value
            boolean isPos = temperFlagByteStr.startsWith("0");
            int value = Integer.parseInt("0" + temperFlagByteStr.substring(1), 2);
            return new int[]{isPos ? 0 : 1, value};
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns {wifiSoftVer, batteryLevel, groupId, temperature integer part, temperature decimal part,
     * flag value, flag sign, humidity}, or null if the scan record cannot be parsed.
     */
    public static int[] parseRawBroadcast(byte[] scanRecord) {
        if (LogInfra.openLog()) {
            String scanRecord2Hex = BleUtil.bytesToHexDump(scanRecord);
            LogInfra.Log.i("ThBroadcastUtil", "parseBroadcast() scanRecord2Hex = " + scanRecord2Hex);
        }
        // -1 means no payload was found in the record.
        int offset = BleUtil.findPayloadOffset(scanRecord);
        if (offset == -1) {
            return null;
        }

        int len = 10;
        // The record must hold at least offset + 10 bytes.
        if (offset + len > scanRecord.length) {
            return null;
        }

        byte[] infoBytes = new byte[len];
        System.arraycopy(scanRecord, offset, infoBytes, 0, len);
        int wifiSoftVer = BleUtil.bytesPairToInt(infoBytes[0], infoBytes[1]);
        int batteryLevel = BleUtil.unsignedByte(infoBytes[2]);
        int groupId = BleUtil.unsignedByte(infoBytes[3]);

        // All-0xFF temperature bytes are accepted when groupId is non-zero; the temperature then
        // comes out as {-1, -1}.
        if (infoBytes[4] == (byte) 0xff && infoBytes[5] == (byte) 0xff && infoBytes[6] == (byte) 0xff) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w("ThBroadcastUtil", "parseBroadcast() 无效的广播数据； order = " + groupId);
            }
            if (groupId == 0) {
                return null;
            }
        }

        // 4~6
        byte[] temArr = new byte[3];
        System.arraycopy(infoBytes, 4, temArr, 0, 3);
        int[] temperArr;
        if (isAllFF(temArr)) {
            // 无效值
            temperArr = new int[]{-1, -1};
        } else {
            temperArr = parseTemperature(temArr);
        }
        // 7
        int[] tempFlag = parseTempByte(infoBytes[7]);
        if (tempFlag == null) {
            return null;
        }
        // 8~9
        int humi = BleUtil.bytesPairToInt(infoBytes[8], infoBytes[9]);
        // The flag value comes before its sign here, the reverse of parseTempByte's order.
        return new int[]{wifiSoftVer, batteryLevel, groupId, temperArr[0], temperArr[1], tempFlag[1], tempFlag[0], humi};
    }

    /**
     * Returns {integer part * 10, remainder * 10} of the 3-byte value, read as thousandths. A set
     * high bit makes the integer part negative, and it also clears that bit in the caller's array.
     * For example, a magnitude of 25340 gives {250, 3400}. The remainder is never negated.
     */
    public static int[] parseTemperature(byte[] temArr) {
        int[] temperArr = new int[2];
        String temperFlagByteStr = NumberUtil.toBinaryPadded(temArr[0], 8);
        boolean isPos = temperFlagByteStr.startsWith("0");
        if (!isPos) {
            // clear the sign bit
            temArr[0] = (byte) (BleUtil.unsignedByte(temArr[0]) - 0x80);
        }
        int temperInt = BleUtil.bytesToInt(temArr, true);
        int integerPart = isPos ? temperInt / 1000 : temperInt / -1000;
        int remainder = temperInt % 1000;
        temperArr[0] = integerPart * 10;
        temperArr[1] = remainder * 10;
        return temperArr;
    }

    /**
     * The group's advertisement in the order that the items read: {wifiSoftVer, battery, groupId,
     * temperature, humidity (both hundredths, -1 without a reading), battery, offline flag,
     * minutes since the reading}; null when parseRawBroadcast cannot parse it.
     */
    public static int[] parseBroadcast(byte[] scanRecord) {
        int[] raw = parseRawBroadcast(scanRecord);
        if (raw == null) return null;
        return new int[]{raw[0], raw[1], raw[2], raw[3], raw[4], raw[1], raw[6], raw[5]};
    }
}
