/*
 * Models a solid-color mode for a 15-segment strip and converts it to and from device bytes.
 * Static helpers recognise 20-byte packets by a three-byte header, decode a color and a segment
 * mask (parseColor), or merge the per-segment colors of one packet into an existing instance
 * (fillColors). The build methods split a 15-entry color array into one sub-mode per distinct
 * color and wrap each in a controller. getWriteBytes encodes the color and the enabled mask into
 * an 8-byte command whose first byte is 0x0b, the same value isColorPacket checks as the third
 * header byte.
 */
package com.lanronia.dreamcolorlightv1.ble;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.ISubMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubModeColor implements ISubMode {
    /**
     * Color that getWriteBytes sends for every segment marked in enabled.
     */
    public int color = 0;
    /**
     * One flag per segment. getWriteBytes reads indices 0 to 14, so the array needs at least 15
     * entries.
     */
    public boolean[] enabled = new boolean[15];
    /**
     * Per-segment colors indexed like enabled. The build methods and fromV2 store a caller's array
     * here, not a copy.
     */
    public int[] colors;
    public int mode = 0;

    // 20-byte packet starting with 0x33 0x05 0x0b
    public static boolean isColorPacket(byte[] bytes) {
        if (bytes == null || bytes.length != 20) {
            return false;
        }
        return bytes[0] == 51 && bytes[1] == 5 && bytes[2] == 11;
    }

    /**
     * Applies the same length and header test as isColorPacket.
     */
    public static boolean isColorResponse(byte[] bytes) {
        if (bytes == null || bytes.length != 20) {
            return false;
        }
        return bytes[0] == 51 && bytes[1] == 5 && bytes[2] == 11;
    }

    /**
     * Turns on all enabled.length segments and gives each the same color, so enabled and colors
     * both end up with 15 entries.
     */
    public static SubModeColor ofSingleColor(int color) {
        SubModeColor sub = new SubModeColor();
        sub.color = color;
        int[] colors = new int[sub.enabled.length];
        for (int i = 0, len = sub.enabled.length; i < len; i++) {
            sub.enabled[i] = true;
            colors[i] = color;
        }
        sub.colors = colors;
        return sub;
    }

    /**
     * Returns null unless colorSet has exactly 15 entries. If colorSet holds 13 red and 2 blue
     * entries, the map gets red with 13 indices and blue with 2, which gives two controllers whose
     * enabled masks cover those segments.
     */
    public static AbsSingleController[] buildControllers(Colors colors) {
        if (colors.colorSet.length != 15) return null;
        // group segment indices by color
        HashMap<Integer, List<Integer>> map = new HashMap<>();
        for (int i = 0; i < colors.colorSet.length; i++) {
            int color = colors.colorSet[i];
            List<Integer> list = map.get(color);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(i);
            map.put(color, list);
        }
        // One slot per distinct color. HashMap iteration order is not defined, so the controller
        // order, and which color comes last, does not follow segment order.
        AbsSingleController[] controllers = new AbsSingleController[map.size()];
        int index = 0;
        for (Integer color : map.keySet()) {
            SubModeColor sub = new SubModeColor();
            sub.color = color;
            sub.enabled = new boolean[15];
            List<Integer> list = map.get(color);
            if (list == null || list.size() == 0) {
                continue;
            }
            for (Integer i : list) {
                sub.enabled[i] = true;
            }
            // Every sub-mode built here references the same colorSet array.
            sub.colors = colors.colorSet;
            Mode4ColorStrip mode = new Mode4ColorStrip();
            mode.subMode = sub;
            // Only the controller in the final slot gets colorStrip set.
            if (index == map.size() - 1) {
                mode.colorStrip = true;
            }
            controllers[index] = new ModeController(mode);
            index++;
        }
        return controllers;
    }

    /**
     * Groups segments by color like buildControllers, but wraps each color in a plain Mode. It
     * puts a GradualController built from isCalc in the extra last slot. Returns null unless
     * colorSet has 15 entries.
     */
    public static AbsSingleController[] createControllers(int[] colorSet, boolean isCalc) {
        if (colorSet.length != 15) return null;
        HashMap<Integer, List<Integer>> map = new HashMap<>();
        for (int i = 0; i < colorSet.length; i++) {
            int color = colorSet[i];
            List<Integer> list = map.get(color);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(i);
            map.put(color, list);
        }
        AbsSingleController[] controllers = new AbsSingleController[map.size() + 1];
        int index = 0;
        for (Integer color : map.keySet()) {
            SubModeColor sub = new SubModeColor();
            sub.color = color;
            sub.enabled = new boolean[15];
            List<Integer> list = map.get(color);
            if (list == null || list.size() == 0) {
                continue;
            }
            for (Integer i : list) {
                sub.enabled[i] = true;
            }
            sub.colors = colorSet;
            AbsMode mode = new Mode();
            mode.subMode = sub;
            controllers[index] = new ModeController(mode);
            index++;
        }
        controllers[index] = new GradualController(isCalc);
        return controllers;
    }

    /**
     * Reads bytes[0..2] as red, green and blue. The bits of bytes[3] then fill enabled from index
     * 0, and the first enabled.length - b1.length bits of bytes[4] fill it from index 8. Needs at
     * least five bytes, and the length is not checked here.
     */
    public static SubModeColor parseColor(byte[] bytes) {
        SubModeColor sub = new SubModeColor();
        sub.color = UtilColor.rgbToArgb(
                BleUtil.unsignedByte(bytes[0]),
                BleUtil.unsignedByte(bytes[1]),
                BleUtil.unsignedByte(bytes[2]));
        boolean[] enabled = new boolean[sub.enabled.length];
        boolean[] b1 = BleUtil.byteToBits(bytes[3]);
        boolean[] b2 = BleUtil.byteToBits(bytes[4]);
        System.arraycopy(b1, 0, enabled, 0, b1.length);
        System.arraycopy(b2, 0, enabled, Byte.SIZE, enabled.length - b1.length);
        sub.enabled = enabled;
        return sub;
    }

    /**
     * Ignores any input that is not 20 bytes long. Only segments whose bit is set get the color
     * from bytes[3..5], and the rest keep their earlier value, so repeated calls merge several
     * packets into one colors array.
     */
    public static void fillColors(byte[] bytes, @NonNull SubModeColor sub) {
        if (bytes == null || bytes.length != 20) return;
        if (sub.colors == null) {
            sub.colors = new int[sub.enabled.length];
        }
        int color = UtilColor.fromRgbBytes(bytes[3], bytes[4], bytes[5]);
        // bytes[6] covers segments 0 to 7, in the bit order that byteToBitsReversed returns.
        boolean[] b6 = BleUtil.byteToBitsReversed(bytes[6]);
        for (int i = 0; i < b6.length; i++) {
            if (b6[i]) {
                sub.colors[i] = color;
            }
        }

        int skip = Byte.SIZE;
        boolean[] b7 = BleUtil.byteToBitsReversed(bytes[7]);
        // Skips the last bit of bytes[7]. With 8 bits this covers segments 8 to 14.
        for (int i = 0; i < b7.length - 1; i++) {
            if (b7[i]) {
                sub.colors[skip] = color;
            }
            skip++;
        }
    }

    /**
     * The result shares the enabled and colors arrays with v2, so a later change through either
     * object shows in both.
     */
    public static SubModeColor fromV2(@NonNull SubModeColorV2 v2) {
        SubModeColor color = new SubModeColor();
        color.enabled = v2.enabled;
        color.color = v2.color;
        color.colors = v2.colors;
        return color;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout: command type, red, green, blue, mask for segments 0-7, mask for segments 8-14,
        // then two zero bytes.
        byte[] bytes = new byte[8];
        bytes[0] = subModeCommandType();

        int[] rgb = UtilColor.toRgbInts(color);
        bytes[1] = (byte) rgb[0];
        bytes[2] = (byte) rgb[1];
        bytes[3] = (byte) rgb[2];

        bytes[4] = 0;
        // Segment i sets bit i of the first mask, so enabling segments 0 and 2 gives bytes[4] =
        // 0x05.
        int flag = 0x1;
        for (int i = 0, len = Byte.SIZE; i < len; i++) {
            if (enabled[i]) {
                bytes[4] |= flag;
            }
            flag = flag << 1;
        }

        bytes[5] = 0;
        flag = 0x1;
        // Segment 8 maps to bit 0 of bytes[5] and segment 14 to bit 6, so bit 7 stays clear.
        for (int i = Byte.SIZE, len = 15; i < len; i++) {
            if (enabled[i]) {
                bytes[5] |= flag;
            }
            flag = flag << 1;
        }

        // 剩余两个字节都是0x00，放到最外面初始化的时候已经处理了
        return bytes;
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public void saveLocal() {

    }

    @Override
    public void parse(byte[] bytes) {
        // Reads only the first byte, as an unsigned value, into mode.
        mode = BleUtil.unsignedByte(bytes[0]);
    }

    @Override
    public byte subModeCommandType() {
        return 0x0b;
    }
}
