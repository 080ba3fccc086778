/*
 * Decodes one bulb-colour payload into a group number and four ARGB colours.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

public class BulbGroupColor {
    public int group;
    public int[] colors;

    /**
     * Reads byte 0 as the unsigned group, then four 3-byte RGB triples from offsets 1, 4, 7 and
     * 10. Data shorter than 13 bytes makes arraycopy throw.
     */
    public static BulbGroupColor parse(byte[] data) {
        BulbGroupColor bulbGroupColor = new BulbGroupColor();
        int[] colors = new int[4];
        int r, g, b;
        // 第0字节为组号
        int point = 0;
        int len = 3;
        byte[] rgb = new byte[len];
        // Kept as a signed byte until the end, where unsignedByte maps a byte such as 0xFF to 255.
        byte group = data[point++];
        for (int index = 0; index < colors.length; index++) {
            System.arraycopy(data, point, rgb, 0, len);
            r = BleUtil.unsignedByte(rgb[0]);
            g = BleUtil.unsignedByte(rgb[1]);
            b = BleUtil.unsignedByte(rgb[2]);
            colors[index] = UtilColor.rgbToArgb(r, g, b);
            point+=len;
        }
        bulbGroupColor.group = BleUtil.unsignedByte(group);
        bulbGroupColor.colors = colors;
        return bulbGroupColor;
    }
}
