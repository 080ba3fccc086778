/*
 * Turns a V2 bulb color reply into a position index, three colors and three levels. The position
 * byte is followed by three 4-byte groups.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

public class BulbGroupColorV2 {
    public int index;
    public int[] colors;//灯头颜色rgb

    public int[] levels;

    /**
     * Needs at least 13 bytes (1 + 3×4); a shorter array throws.
     */
    public static BulbGroupColorV2 parse(byte[] data) {
        BulbGroupColorV2 groupColor = new BulbGroupColorV2();
        int[] lightColors = new int[3];
        byte[] lightData = new byte[4];
        int[] lightLevels = new int[3];
        int pos = 0;
        int index = BleUtil.getUnsignedByte(data[pos++]);//灯泡的位置
        for (int i = 0; i < 3; i++) {
            System.arraycopy(data, pos, lightData, 0, 4);
            pos += 4;
            // The first byte of each group is the level and the next three are RGB. For example,
            // the group 0x64 0xFF 0x00 0x00 gives level 100 and a color built from r=255, g=0,
            // b=0.
            int r = BleUtil.getUnsignedByte(lightData[1]);
            int g = BleUtil.getUnsignedByte(lightData[2]);
            int b = BleUtil.getUnsignedByte(lightData[3]);
            lightLevels[i] = BleUtil.getUnsignedByte(lightData[0]);
            lightColors[i] = UtilColor.rgbToArgb(r, g, b);
        }
        groupColor.index = index;
        groupColor.colors = lightColors;
        groupColor.levels = lightLevels;
        return groupColor;
    }
}
