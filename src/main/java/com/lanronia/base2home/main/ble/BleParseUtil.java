/*
 * Builds a device name from raw scan record bytes, so that a device whose advertisement carries no
 * usable name can still be matched against registered names. buildH5055Id reads a model code and
 * an id suffix at fixed offsets, and buildBleName adds the prefix; any record that does not fit
 * gives an empty string.
 */
package com.lanronia.base2home.main.ble;

import android.text.TextUtils;

import com.lanronia.base2home.util.ByteUtil;

public class BleParseUtil {
    public static String buildBleName(byte[] scanRecord) {
        if (scanRecord == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        String h5055Id = buildH5055Id(scanRecord);
        if (TextUtils.isEmpty(h5055Id)) {
            return "";
        }
        // Gives "solritor_" plus the id, the form matched against registered BLE names.
        sb.append("solritor").append("_").append(h5055Id);
        return sb.toString();
    }

    public static String buildH5055Id(byte[] scanRecord) {
        if (scanRecord == null) {
            return "";
        }
        // At least 7 bytes are needed to read indexes 5 and 6, whose hex digits follow the "H".
        if (scanRecord.length < 7) {
            return "";
        }
        byte[] tLength = new byte[2];
        System.arraycopy(scanRecord, 5, tLength, 0, 2);
        String modelName = "H" + ByteUtil.bytesToHexString(tLength);
        if (!modelName.equals("H5055")) {
            return "";
        }
        // The id bytes are at indexes 9 to 11, so 12 bytes are needed. For example, a 10-byte
        // record that passes the model check still returns an empty string.
        if (scanRecord.length < 12) {
            return "";
        }
        byte[] macByte = new byte[3];
        System.arraycopy(scanRecord, 9, macByte, 0, 3);
        return modelName + "_" + ByteUtil.bytesToHexString(macByte);
    }
}
