/*
 * Holds one bulb group's colours plus a brightness per bulb, as read in the V2 layout.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

public class BulbGroupColorV2 {

    public int index;

    public int[] colors;
    public int[] brightness;

    /**
     * Expects an index byte followed by three four-byte blocks of brightness, red, green and blue,
     * at least 13 bytes; the block at bytes 5-8 gives brightness[1] from byte 5 and colors[1] from
     * bytes 6-8.
     */
    public static BulbGroupColorV2 parse(byte[] bytes) {
        BulbGroupColorV2 result = new BulbGroupColorV2();
        int length = 3;
        int[] colors = new int[length];
        byte[] colorRgb = new byte[4];
        int[] brightness = new int[length];
        int index = BleUtil.unsignedByte(bytes[0]);
        for (int i = 0, start = 1; i < length; i++) {
            System.arraycopy(bytes, start, colorRgb, 0, colorRgb.length);
            brightness[i] = BleUtil.unsignedByte(colorRgb[0]);
            int r = BleUtil.unsignedByte(colorRgb[1]);
            int g = BleUtil.unsignedByte(colorRgb[2]);
            int b = BleUtil.unsignedByte(colorRgb[3]);
            colors[i] = UtilColor.rgbToArgb(r, g, b);
            start += 4;
        }
        result.index = index;
        result.brightness = brightness;
        result.colors = colors;
        return result;
    }

}
