/*
 * Rebuilds per-bulb int arrays from a list of Bluetooth light packets. Each packet's payload comes
 * from BleUtil.extractPayload and is decoded by one of three nested parsers into an index byte and
 * a fixed-size group. Each group is copied into the result at the slot for that index. The result
 * is sized from the packet count, so indexes must run from 1 up to that count.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

import java.util.List;

/**
 * 灯打包的低功耗数据处理类
 */
public final class BleParser {
    private BleParser() {
    }

    public static int[] parseColorPackets(List<byte[]> lightPackets) {
        // Null or empty input gives null, not an empty array; callers must check for it.
        if (lightPackets == null || lightPackets.isEmpty()) {
            return null;
        }
        // Four colors per packet, so three packets give 12 slots.
        int[] lights = new int[lightPackets.size() * 4];
        for (byte[] data : lightPackets) {
            ColorParse colorParse = new ColorParse(BleUtil.extractPayload(data));
            // Index n starts at (n-1)*4: index 1 at slot 0, index 3 at slot 8. Index 0 is clamped
            // to slot 0 and shares it with index 1, the later packet winning. An index above the
            // packet count makes arraycopy throw ArrayIndexOutOfBoundsException.
            int start = Math.max(0, colorParse.index - 1) * colorParse.colors.length;
            System.arraycopy(colorParse.colors, 0, lights, start, colorParse.colors.length);
        }
        return lights;
    }

    public static int[] parseBrightnessPackets(List<byte[]> lightPackets) {
        if (lightPackets == null || lightPackets.isEmpty()) {
            return null;
        }
        // Three brightness values per packet; index 2 starts at slot 3, with the same clamping and
        // bounds as for colors.
        int[] lights = new int[lightPackets.size() * 3];
        for (byte[] data : lightPackets) {
            BrightnessParse brightnessParse = new BrightnessParse(BleUtil.extractPayload(data));
            int start = Math.max(0, brightnessParse.index - 1) * brightnessParse.values.length;
            System.arraycopy(brightnessParse.values, 0, lights, start, brightnessParse.values.length);
        }
        return lights;
    }

    public static int[] parseColorV2Packets(List<byte[]> lightPackets) {
        if (lightPackets == null || lightPackets.isEmpty()) {
            return null;
        }
        // Three colors per packet, so index n starts at (n-1)*3.
        int[] lights = new int[lightPackets.size() * 3];
        for (byte[] data : lightPackets) {
            ColorParse2 colorParse = new ColorParse2(BleUtil.extractPayload(data));
            int start = Math.max(0, colorParse.index - 1) * colorParse.colors.length;
            System.arraycopy(colorParse.colors, 0, lights, start, colorParse.colors.length);
        }
        return lights;
    }

    private static class ColorParse {
         int index;
         int[] colors = new int[4];
        /**
         * Layout: index at byte 0, then four 3-byte RGB triples at offsets 1, 4, 7 and 10, so the
         * payload needs at least 13 bytes or arraycopy throws.
         */
        ColorParse(byte[] data) {
            byte[] bytes = new byte[3];
            index = BleUtil.unsignedByte(data[0]);
            int from = 1;
            for (int i = 0; i < colors.length; i++) {
                System.arraycopy(data, from, bytes, 0, bytes.length);
                int r = BleUtil.unsignedByte(bytes[0]);
                int g = BleUtil.unsignedByte(bytes[1]);
                int b = BleUtil.unsignedByte(bytes[2]);
                colors[i] = UtilColor.rgbToArgb(r, g, b);
                from += bytes.length;
            }
        }
    }

    private static class ColorParse2 {
         int index;
         int[] colors = new int[3];
        ColorParse2(byte[] data) {
            byte[] bytes = new byte[3];
            index = BleUtil.unsignedByte(data[0]);
            // Layout: index at byte 0, then three RGB triples at offsets 2, 6 and 10, each after
            // an unread byte at 1, 5 and 9; the step is 4 and at least 13 bytes are needed.
            int from = 2;
            for (int i = 0; i < colors.length; i++) {
                System.arraycopy(data, from, bytes, 0, bytes.length);
                int r = BleUtil.unsignedByte(bytes[0]);
                int g = BleUtil.unsignedByte(bytes[1]);
                int b = BleUtil.unsignedByte(bytes[2]);
                colors[i] = UtilColor.rgbToArgb(r, g, b);
                from += bytes.length + 1;
            }
        }
    }

    private static class BrightnessParse {
        int index;
         int[] values = new int[3];
        BrightnessParse(byte[] data) {
            // Reads bytes 1, 5 and 9, stepping 4 over the three bytes between, the same brightness
            // positions BulbGroupColorV2 uses; at least 10 bytes are needed.
            index = BleUtil.unsignedByte(data[0]);
            int from = 1;
            for (int i = 0; i < values.length; i++) {
                values[i] = BleUtil.unsignedByte(data[from]);
                from += 4;
            }
        }
    }
}
