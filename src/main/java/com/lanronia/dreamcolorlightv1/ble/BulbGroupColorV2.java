/*
 * Decodes one V2 bulb-colour payload into a group number plus three colours, each with its own
 * brightness value.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

public class BulbGroupColorV2 {
    public int group;
    public int[] colors;
    public int[] brightness;

    /**
     * After the group byte come three 4-byte blocks at offsets 1, 5 and 9, each holding brightness
     * then R, G, B. colors[i] and brightness[i] therefore describe the same bulb, and data needs
     * at least 13 bytes. Example: block 64 FF 00 00 gives brightness 100 and the colour built from
     * 255, 0, 0.
     */
    public static BulbGroupColorV2 parse(byte[] data) {
        BulbGroupColorV2 bulbGroupColor = new BulbGroupColorV2();
        int[] colors = new int[3];
        int r, g, b, br;
        // 第0字节为组号
        int point = 0;
        int len = 4;
        byte[] rgb = new byte[len];
        byte group = data[point++];
        int[] brightness = new int[colors.length];
        for (int index = 0; index < colors.length; index++) {
            System.arraycopy(data, point, rgb, 0, len);
            br = BleUtil.unsignedByte(rgb[0]);
            r = BleUtil.unsignedByte(rgb[1]);
            g = BleUtil.unsignedByte(rgb[2]);
            b = BleUtil.unsignedByte(rgb[3]);
            brightness[index] = br;
            colors[index] = UtilColor.rgbToArgb(r, g, b);
            point+=len;
        }
        bulbGroupColor.group = BleUtil.unsignedByte(group);
        bulbGroupColor.colors = colors;
        bulbGroupColor.brightness = brightness;
        return bulbGroupColor;
    }
}
