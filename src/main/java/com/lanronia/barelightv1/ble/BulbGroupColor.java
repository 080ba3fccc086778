/*
 * Turns a bulb color reply into a position index plus four colors. The reply is one position byte
 * followed by four RGB triples, each packed into an ARGB int.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

public class BulbGroupColor {
    public int index;
    public int[] colors;//灯头颜色rgb

    /**
     * Needs at least 13 bytes (1 + 4×3). An empty array throws at data[0], and a shorter one
     * throws from System.arraycopy.
     */
    public static BulbGroupColor parse(byte[] data) {
        BulbGroupColor groupColor = new BulbGroupColor();
        int[] lightColors = new int[4];
        byte[] lightData = new byte[3];
        int pos = 0;
        int index = BleUtil.getUnsignedByte(data[pos++]);//灯泡的位置
        for (int i = 0; i < 4; i++) {
            System.arraycopy(data, pos, lightData, 0, 3);
            pos += 3;
            // Bytes are read unsigned, so 0xFF gives 255 rather than -1.
            int r = BleUtil.getUnsignedByte(lightData[0]);
            int g = BleUtil.getUnsignedByte(lightData[1]);
            int b = BleUtil.getUnsignedByte(lightData[2]);
            lightColors[i] = UtilColor.rgbToArgb(r, g, b);
        }
        groupColor.index = index;
        groupColor.colors = lightColors;
        return groupColor;
    }
}
