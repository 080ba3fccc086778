/*
 * Turns lists of read-back packets into flat int arrays with one entry per bulb colour or
 * brightness. For each packet, BleUtil extracts the payload, and a private parse class decodes it
 * into a 1-based group index plus a fixed count of values. Those values are copied into that
 * group's slot in the result. Each array is sized from the packet count, so n packets are expected
 * to carry groups 1 to n.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

import java.util.List;

public final class BleParser {
    private BleParser() {
    }

    /**
     * Returns null for a null or empty list. Example: packets for groups 1 and 2 fill entries 0-3
     * and 4-7 of an 8-entry array. A group above the packet count makes arraycopy throw because it
     * would write past the end.
     */
    public static int[] parseColors(List<byte[]> bytes) {
        if (bytes == null || bytes.isEmpty()) {
            return null;
        }
        int[] groupColor = new int[4 * bytes.size()];
        int index;
        for (byte[] b : bytes) {
            b = BleUtil.extractPayload(b);
            ColorParse colorParse = new ColorParse(b);
            // Groups are 1-based in the payload; Math.max turns group 0 into slot 0 so the offset
            // never goes negative.
            index = Math.max(0, colorParse.index - 1);
            System.arraycopy(colorParse.values, 0, groupColor, index * colorParse.values.length, colorParse.values.length);
        }
        return groupColor;
    }


    /**
     * Same slot rule as parseColors, but with three brightness values per packet, so group g fills
     * entries 3(g-1) to 3(g-1)+2.
     */
    public static int[] parseBrightness(List<byte[]> bytes) {
        if (bytes == null || bytes.isEmpty()) {
            return null;
        }
        int[] groupColor = new int[3 * bytes.size()];
        int index;
        for (byte[] b : bytes) {
            b = BleUtil.extractPayload(b);
            BrightnessParse colorParse = new BrightnessParse(b);
            index = Math.max(0, colorParse.index - 1);
            System.arraycopy(colorParse.values, 0, groupColor, index * colorParse.values.length, colorParse.values.length);
        }
        return groupColor;
    }

    /**
     * Three colours per packet in the ColorParse2 layout; group 2 fills entries 3-5.
     */
    public static int[] parseColorsV2(List<byte[]> bytes) {
        if (bytes == null || bytes.isEmpty()) {
            return null;
        }
        int[] groupColor = new int[3 * bytes.size()];
        int index;
        for (byte[] b : bytes) {
            b = BleUtil.extractPayload(b);
            ColorParse2 colorParse = new ColorParse2(b);
            index = Math.max(0, colorParse.index - 1);
            System.arraycopy(colorParse.values, 0, groupColor, index * colorParse.values.length, colorParse.values.length);
        }
        return groupColor;
    }

    /**
     * Byte 0 holds the group, followed by four 3-byte RGB triples at offsets 1, 4, 7 and 10, each
     * turned into an ARGB int. The payload needs at least 13 bytes.
     */
    private static class ColorParse {
        int index;
        int[] values = new int[4];

        ColorParse(byte[] pay) {
            int len = 3;
            int pos = 0;
            byte rgb[] = new byte[len];
            index = BleUtil.unsignedByte(pay[pos]);
            pos++;
            for (int i = 0; i < values.length; i++) {
                System.arraycopy(pay, pos, rgb, 0, len);
                values[i] = UtilColor.rgbToArgb(BleUtil.unsignedByte(rgb[0]), BleUtil.unsignedByte(rgb[1]), BleUtil.unsignedByte(rgb[2]));
                pos += len;
            }
        }
    }

    /**
     * Byte 0 holds the group, and byte 1 is skipped. Colours start at offset 2 and move by 4, so
     * RGB is read from 2-4, 6-8 and 10-12. This matches the brightness-then-RGB blocks that
     * BulbGroupColorV2 parses.
     */
    private static class ColorParse2 {
        int index;
        int[] values = new int[3];

        ColorParse2(byte[] pay) {
            int len = 3;
            int pos = 2;
            byte rgb[] = new byte[len];
            index = BleUtil.unsignedByte(pay[0]);
            for (int i = 0; i < values.length; i++) {
                System.arraycopy(pay, pos, rgb, 0, len);
                int r = BleUtil.unsignedByte(rgb[0]);
                int g = BleUtil.unsignedByte(rgb[1]);
                int b = BleUtil.unsignedByte(rgb[2]);
                values[i] = UtilColor.rgbToArgb(r, g, b);
                pos += 4;
            }
        }
    }

    /**
     * Byte 0 holds the group, then one brightness byte is read every 4 bytes at offsets 1, 5 and
     * 9, each as 0-255. These are the brightness slots of the same 4-byte blocks that ColorParse2
     * reads colours from.
     */
    private static class BrightnessParse {
        int index;
        int[] values = new int[3];

        BrightnessParse(byte[] pay) {
            int step = 4;
            int pos = 0;
            index = BleUtil.unsignedByte(pay[pos]);
            pos = 1;
            for (int i = 0; i < values.length; i++) {
                values[i] = BleUtil.unsignedByte(pay[pos]);
                pos += step;
            }
        }
    }
}
