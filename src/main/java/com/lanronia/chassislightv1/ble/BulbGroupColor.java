/*
 * Decodes a bulb-string color reply into a group count plus three brightness and color pairs,
 * which EventBulbStringColor carries.
 */
package com.lanronia.chassislightv1.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

public class BulbGroupColor {
    public int count;
    public int[] brightnesses;
    public int[] colors;

    /**
     * Byte 0 is the count, followed by three 4-byte records of brightness, red, green and blue. At
     * least 13 bytes are needed or arraycopy throws, and three records are read whatever the count
     * says. Example: 02 64 FF 00 00 gives count 2, brightness 100 and red.
     */
    public static BulbGroupColor parse(byte[] bytes) {
        BulbGroupColor color = new BulbGroupColor();
        int total = 3;
        int[] tempColors = new int[total];
        byte[] tmp = new byte[4];
        int[] bs = new int[total];
        int mov = 0;
        int count = BleUtil.unsignedByte(bytes[mov++]);
        for (int i = 0; i < total; i++) {
            System.arraycopy(bytes, mov, tmp, 0, tmp.length);
            bs[i] = BleUtil.unsignedByte(tmp[0]);
            tempColors[i] = UtilColor.rgbToArgb(BleUtil.unsignedByte(tmp[1]), BleUtil.unsignedByte(tmp[2]), BleUtil.unsignedByte(tmp[3]));
            mov += 4;
        }
        color.count = count;
        color.colors = tempColors;
        color.brightnesses = bs;
        return color;
    }
}
