/*
 * Parses a bulb-group colour reply into a group id and four ARGB colours.
 */
package com.lanronia.pact_tvlightv2.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

public class BulbGroupColor {
    public int groupId;
    public int[] colors;

    /**
     * Needs at least 13 bytes. Byte 0 is the unsigned group id, and four RGB triples are read at
     * offsets 1, 4, 7 and 10. Fewer bytes make System.arraycopy throw.
     */
    public static BulbGroupColor parse(byte[] datas) {
        BulbGroupColor color = new BulbGroupColor();
        int[] colors = new int[4];
        byte[] temp = new byte[3];
        int groupId = BleUtil.unsignedByte(datas[0]);
        int index = 1;
        for (int i = 0; i < colors.length; i++) {
            System.arraycopy(datas, index, temp, 0, temp.length);
            colors[i] = UtilColor.rgbToArgb(BleUtil.unsignedByte(temp[0]), BleUtil.unsignedByte(temp[1]), BleUtil.unsignedByte(temp[2]));
            index += 3;
        }
        color.groupId = groupId;
        color.colors = colors;
        return color;
    }

}
