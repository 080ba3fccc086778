/*
 * Decodes a group id and three bulbs' brightness and color from a reply that
 * BulbStringColorController reads.
 */
package com.lanronia.h6119.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

public class BulbGroupColor {
    public int groupId;
    public int[] colors;
    public int[] brightnesses;

    /**
     * Needs at least 13 bytes: one group id, then three 4-byte records; later bytes are ignored,
     * and shorter input throws an index exception. E.g. 02 64 10 20 30 ... gives groupId 2,
     * brightnesses[0] 100, and colors[0] built from red 0x10, green 0x20 and blue 0x30.
     */
    public static BulbGroupColor parse(byte[] buffers) {
        BulbGroupColor groupColor = new BulbGroupColor();
        int[] colors = new int[3];
        byte[] bytes = new byte[4];
        int[] brightnesses = new int[3];
        int groupId = BleUtil.unsignedByte(buffers[0]);
        int pos = 1;
        // each of the three bulbs: brightness, red, green, blue
        for (int i = 0; i < 3; i++) {
            System.arraycopy(buffers, pos, bytes, 0, bytes.length);
            int brightness = BleUtil.unsignedByte(bytes[0]);
            int red = BleUtil.unsignedByte(bytes[1]);
            int green = BleUtil.unsignedByte(bytes[2]);
            int blue = BleUtil.unsignedByte(bytes[3]);
            pos += bytes.length;
            brightnesses[i] = brightness;
            colors[i] = UtilColor.rgbToArgb(red, green, blue);
        }
        groupColor.groupId = groupId;
        groupColor.colors = colors;
        groupColor.brightnesses = brightnesses;
        return groupColor;
    }
}
