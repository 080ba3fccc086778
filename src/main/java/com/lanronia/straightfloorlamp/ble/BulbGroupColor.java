/*
 * Holds one bulb group's colours as read from the lamp.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

public class BulbGroupColor {

    public int index;

    public int[] colors;


    /**
     * Expects an index byte then four RGB triples, at least 13 bytes; each triple becomes an ARGB
     * int through UtilColor, so bytes 1-3 give colors[0] and bytes 10-12 give colors[3].
     */
    public static BulbGroupColor parse(byte[] bytes) {
        BulbGroupColor result = new BulbGroupColor();
        int length = 4;
        int[] colors = new int[length];
        byte[] colorRgb = new byte[3];
        int index = BleUtil.unsignedByte(bytes[0]);
        for (int i = 0, start = 1; i < length; i++) {
            System.arraycopy(bytes, start, colorRgb, 0, colorRgb.length);
            int r = BleUtil.unsignedByte(colorRgb[0]);
            int g = BleUtil.unsignedByte(colorRgb[1]);
            int b = BleUtil.unsignedByte(colorRgb[2]);
            colors[i] = UtilColor.rgbToArgb(r, g, b);
            start += 3;
        }
        result.index = index;
        result.colors = colors;
        return result;
    }

}
