/*
 * Decodes one group payload into an index and four ARGB colors. Byte 0 is the index, followed by
 * 3-byte RGB triples at offsets 1, 4, 7 and 10. At least 13 bytes are read, and a shorter array
 * makes arraycopy throw. The layout is the same one BleParser's ColorParse reads.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

public class BulbGroupColor {
    public int index;
    public int[] colors;

    public static BulbGroupColor parse(byte[] data) {
        BulbGroupColor bulbGroupColor = new BulbGroupColor();
        int[] colors = new int[4];
        byte[] bytes = new byte[3];
        int index = BleUtil.unsignedByte(data[0]);
        int from = 1;
        for (int i = 0; i < colors.length; i++) {
            System.arraycopy(data, from, bytes, 0, bytes.length);
            int r = BleUtil.unsignedByte(bytes[0]);
            int g = BleUtil.unsignedByte(bytes[1]);
            int b = BleUtil.unsignedByte(bytes[2]);
            int argb = UtilColor.rgbToArgb(r, g, b);
            colors[i] = argb;
            from += bytes.length;
        }
        bulbGroupColor.index = index;
        bulbGroupColor.colors = colors;
        return bulbGroupColor;
    }
}
