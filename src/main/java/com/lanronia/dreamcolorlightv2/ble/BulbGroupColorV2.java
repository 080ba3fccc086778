/*
 * Decodes one group payload into an index and three bulbs, each with a brightness and an ARGB
 * color. Byte 0 is the index, followed by 4-byte groups of brightness, red, green and blue at
 * offsets 1, 5 and 9. At least 13 bytes are read, and shorter input makes arraycopy throw.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

public class BulbGroupColorV2 {
    public int index;
    public int[] colors;
    public int[] brightness;

    public static BulbGroupColorV2 parse(byte[] data) {
        BulbGroupColorV2 bulbGroupColor = new BulbGroupColorV2();
        int[] colors = new int[3];
        byte[] bytes = new byte[4];
        int[] brightness = new int[3];
        int index = BleUtil.unsignedByte(data[0]);
        int start = 1;
        for (int i = 0; i < colors.length; i++) {
            System.arraycopy(data, start, bytes, 0, bytes.length);
            int bright = BleUtil.unsignedByte(bytes[0]);
            int r = BleUtil.unsignedByte(bytes[1]);
            int g = BleUtil.unsignedByte(bytes[2]);
            int b = BleUtil.unsignedByte(bytes[3]);
            int argb = UtilColor.rgbToArgb(r, g, b);
            colors[i] = argb;
            brightness[i] = bright;
            // Each step moves four bytes, so the second bulb's brightness is read from byte 5 and
            // its blue from byte 8.
            start += bytes.length;
        }
        bulbGroupColor.index = index;
        bulbGroupColor.colors = colors;
        bulbGroupColor.brightness = brightness;
        return bulbGroupColor;
    }
}
