/*
 * Parses a group-color reply. Byte 0 is the group number, followed by four 3-byte RGB triples,
 * which become four ints through UtilColor.rgbToArgb.
 */
package com.lanronia.bulblightstringv1.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

public class BulbGroupColor {
    public int groupNum;
    public int[] colors;

    public static BulbGroupColor parse(byte[] bytes) {
        BulbGroupColor bulbGroupColor = new BulbGroupColor();
        int[] colors = new int[4];
        byte[] temps = new byte[3];
        int groupNum = BleUtil.unsignedByte(bytes[0]);
        int offset = 1;
        // Reads start at offsets 1, 4, 7 and 10, so the input needs at least 13 bytes or arraycopy
        // throws. Example: 02 FF 00 00 followed by nine more bytes gives groupNum 2, with
        // colors[0] built from 255, 0, 0.
        for (int i = 0; i < colors.length; i++) {
            System.arraycopy(bytes, offset, temps, 0, temps.length);
            colors[i] = UtilColor.rgbToArgb(BleUtil.unsignedByte(temps[0]),
                    BleUtil.unsignedByte(temps[1]), BleUtil.unsignedByte(temps[2]));
            offset += temps.length;
        }
        bulbGroupColor.groupNum = groupNum;
        bulbGroupColor.colors = colors;
        return bulbGroupColor;
    }
}
