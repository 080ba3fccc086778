/*
 * Reassembles per-group readings, one packet per group, into one flat array. Each payload is taken
 * out with BleUtil.extractPayload and handed to a private parse class, whose 1-based index decides
 * where its values land.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

import java.util.List;

public final class BleParser {

    private BleParser() {
    }

    /**
     * Each payload holds an index byte and four RGB triples, so three packets give 12 slots and a
     * packet with index 2 fills slots 4 to 7. Returns null for a null or empty list.
     */
    public static int[] parseColor(List<byte[]> datas) {
        if (datas == null || datas.isEmpty())
            return null;
        // An index above the packet count would write past the end and throw, so groups must be
        // numbered 1 to n.
        int[] dat = new int[datas.size() * 4];
        for (byte[] s : datas) {
            byte[] payload = BleUtil.extractPayload(s);
            ColorParse colorParse = new ColorParse(payload);
            // An index of 0 is clamped to group 0, so it fills the same slots as index 1.
            int idx = Math.max(0, colorParse.index - 1);
            int srcPos = idx * colorParse.values.length;
            System.arraycopy(colorParse.values, 0, dat, srcPos, colorParse.values.length);
        }
        return dat;
    }

    public static int[] parseBrightness(List<byte[]> datas) {
        if (datas == null || datas.isEmpty())
            return null;
        // Three brightness values per packet, so index 3 fills slots 6 to 8.
        int[] dat = new int[datas.size() * 3];
        for (byte[] s : datas) {
            byte[] payload = BleUtil.extractPayload(s);
            BrightnessParse colorParse = new BrightnessParse(payload);
            int idx = Math.max(0, colorParse.index - 1);
            int srcPos = idx * colorParse.values.length;
            System.arraycopy(colorParse.values, 0, dat, srcPos, colorParse.values.length);
        }
        return dat;
    }

    /**
     * Reads the V2 layout, where each group is a brightness byte followed by RGB, and keeps only
     * the colours, three per packet.
     */
    public static int[] parseColorV2(List<byte[]> datas) {
        if (datas == null || datas.isEmpty())
            return null;
        int[] dat = new int[datas.size() * 3];
        for (byte[] s : datas) {
            byte[] payload = BleUtil.extractPayload(s);
            ColorParse2 colorParse = new ColorParse2(payload);
            int idx = Math.max(0, colorParse.index - 1);
            int srcPos = idx * colorParse.values.length;
            System.arraycopy(colorParse.values, 0, dat, srcPos, colorParse.values.length);
        }
        return dat;
    }

    private static class ColorParse {
        int[] values = new int[4];
        int index;// 1-based group index

        ColorParse(byte[] s) {
            byte[] tempColors = new byte[3];
            index = BleUtil.unsignedByte(s[0]);
            int start = 1;
            for (int i = 0; i < values.length; i++) {
                System.arraycopy(s, start, tempColors, 0, tempColors.length);
                int r = BleUtil.unsignedByte(tempColors[0]);
                int g = BleUtil.unsignedByte(tempColors[1]);
                int b = BleUtil.unsignedByte(tempColors[2]);
                values[i] = UtilColor.rgbToArgb(r, g, b);
                start += 3;
            }
        }
    }

    private static class ColorParse2 {
        int[] values = new int[3];
        int index;// 1-based group index

        ColorParse2(byte[] s) {
            byte[] tempColors = new byte[3];
            index = BleUtil.unsignedByte(s[0]);
            // Starts at 2 and steps by 4 to skip the brightness bytes at 1, 5 and 9, taking RGB
            // from bytes 2-4, 6-8 and 10-12.
            int start = 2;
            for (int i = 0; i < values.length; i++) {
                System.arraycopy(s, start, tempColors, 0, tempColors.length);
                int r = BleUtil.unsignedByte(tempColors[0]);
                int g = BleUtil.unsignedByte(tempColors[1]);
                int b = BleUtil.unsignedByte(tempColors[2]);
                values[i] = UtilColor.rgbToArgb(r, g, b);
                start += 4;
            }
        }
    }

    private static class BrightnessParse {
        int[] values = new int[3];
        int index;// 1-based group index

        BrightnessParse(byte[] s) {
            index = BleUtil.unsignedByte(s[0]);
            // Reads bytes 1, 5 and 9, the brightness byte of each four-byte group, so the payload
            // needs at least 10 bytes.
            for (int i = 0, j = 1; i < values.length; i++, j += 4) {
                values[i] = BleUtil.unsignedByte(s[j]);
            }
        }
    }
}
