package com.lanronia.thblewifiv1.pact;

import com.lanronia.base2home.pact.BleUtil;
import com.solritor.base2app.infra.LogInfra;

public class ThBroadcastUtil {
    /**
     * Parses the scan record into {hard, soft, tem, hum, battery}.
     *
     * @param scanRecord raw scan record
     * @return the parsed values, or null if the record holds no valid data
     */
    public static int[] parseBroadcast(byte[] scanRecord) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThBroadcastUtil", "parseBroadcast() scanRecord2Hex = " + BleUtil.bytesToHexDump(scanRecord));
        }
        int offset = BleUtil.findPrefixOffset(scanRecord);
        if (offset == -1) {
            //没有匹配的广播包
            return null;
        }
        // Bails out unless the record holds offset + 8 bytes, so the 8-byte copy stays in bounds.
        if (offset + 8 > scanRecord.length) {
            //长度不够的情况
            return null;
        }

        byte[] datas = new byte[8];
        System.arraycopy(scanRecord, offset, datas, 0, 8);
        int hard = BleUtil.bytesPairToInt(datas[0], datas[1]);
        int soft = BleUtil.unsignedByte(datas[2]);
        byte b3 = datas[3];
        byte b4 = datas[4];
        byte b5 = datas[5];
        byte b6 = datas[6];
        // All four reading bytes equal to 0xFF (-1 as a signed byte) means no reading is present.
        if (b3 == -1 && b4 == -1 && b5 == -1 && b6 == -1){
            return null;
        }
        // Byte 4 is passed as the high byte. For example, b3 = 0x2C and b4 = 0x01 give 300. The
        // short stays signed, so negative values survive.
        short tem = BleUtil.bytesToShortBe(datas[4], datas[3]);
        short hum = BleUtil.bytesToShortBe(datas[6], datas[5]);
        int battery = BleUtil.unsignedByte(datas[7]);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThBroadcastUtil", "parseBroadcast() tem = " + tem + " ; hum = " + hum + " ; battery = " + battery);
        }

        return new int[]{hard, soft, tem, hum, battery};
    }
}
