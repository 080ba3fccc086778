/*
 * Decodes a device reply into a count and four colors: byte 0 is read unsigned as the count, then
 * each 3-byte red, green, blue group becomes one color int.
 */
package com.lanronia.h6160.ble.v1;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

public class BulbGroupColor {
    public int count;
    public int[] colors;

    public static BulbGroupColor parse(byte[] cmds) {
        BulbGroupColor groupColor = new BulbGroupColor();
        int index = 0;
        int[] colors = new int[4];
        int count = BleUtil.unsignedByte(cmds[index++]);
        byte[] item = new byte[3];
        // Always reads four groups whatever the count says, so cmds needs at least 13 bytes; the
        // second group comes from bytes 4 to 6.
        for (int i = 0; i < 4; i++) {
            System.arraycopy(cmds, index, item, 0, 3);
            colors[i] = UtilColor.rgbToArgb(BleUtil.unsignedByte(item[0]), BleUtil.unsignedByte(item[1]), BleUtil.unsignedByte(item[2]));
            index += 3;
        }
        groupColor.count = count;
        groupColor.colors = colors;
        return groupColor;
    }
}
