/*
 * Models a second segment-color mode for a 15-segment strip: a primary color, an optional
 * secondary color chosen by a flag, a variant number and optional per-segment brightness. Static
 * helpers recognise 20-byte packets whose third byte is 0x15, decode a color and a segment mask,
 * and merge color or brightness records from such packets into an instance. The build methods
 * group a 15-entry color array by color into controllers, which can be followed by a brightness
 * controller and a gradual controller. getWriteBytes chooses one of three 17-byte layouts by a
 * type byte (brightness, variant, or color with optional secondary color). setColor and
 * setSecondaryColor keep only one of the two colors active.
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

public class SubModeColorV2 implements ISubMode {
    /**
     * A nonzero variant, with brightness null, selects the type-0x02 layout in getWriteBytes.
     */
    public int variant;
    /**
     * Per-segment brightness. When non-null it takes precedence in getWriteBytes, which writes
     * each value as one byte.
     */
    public int brightness[];
    public int colors[];
    public boolean[] enabled = new boolean[15];
    public int color = 0;
    /**
     * A nonzero flag makes getWriteBytes send the flag and secondaryColor after the primary color.
     * getDisplayColor shows secondaryColor only when the flag is positive.
     */
    public int secondaryFlag;
    public int secondaryColor;
    public int mode = 0;

    /**
     * Shares the enabled and colors arrays with the source instead of copying them. Variant,
     * brightness and the secondary fields keep their defaults.
     */
    public static SubModeColorV2 fromColor(@NonNull SubModeColor color) {
        SubModeColorV2 color2 = new SubModeColorV2();
        color2.enabled = color.enabled;
        color2.color = color.color;
        color2.colors = color.colors;
        return color2;
    }

    // 20-byte packet starting with 0x33 0x05 0x15
    public static boolean isColorV2Packet(byte[] bytes) {
        if (bytes == null || bytes.length != 20) {
            return false;
        }
        return bytes[0] == 51 && bytes[1] == 5 && bytes[2] == 21;
    }

    /**
     * Applies the same length and header test as isColorV2Packet.
     */
    public static boolean isColorV2Response(byte[] bytes) {
        if (bytes == null || bytes.length != 20) {
            return false;
        }
        return bytes[0] == 51 && bytes[1] == 5 && bytes[2] == 21;
    }

    /**
     * Resets the secondary fields, so the write takes the plain color path with all 15 segments
     * set to one color.
     */
    public static SubModeColorV2 ofSingleColorV2(int color) {
        SubModeColorV2 sub = new SubModeColorV2();
        sub.color = color;
        sub.secondaryFlag = 0;
        sub.secondaryColor = 0;
        int[] colors = new int[sub.enabled.length];
        for (int i = 0, len = sub.enabled.length; i < len; i++) {
            sub.enabled[i] = true;
            colors[i] = color;
        }
        sub.colors = colors;
        return sub;
    }

    /**
     * Returns null unless colorSet has 15 entries. A brightnessSet of exactly 15 values adds one
     * controller after the color ones. For example, 3 distinct colors plus a valid brightnessSet
     * give 4 controllers with colorStrip set only on the fourth. Without brightness there are 3
     * controllers and colorStrip is set on the third.
     */
    public static AbsSingleController[] buildControllersV2(Colors colors) {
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
        boolean hasBrightness = colors.brightnessSet != null && colors.brightnessSet.length == 15;
        int count = hasBrightness ? map.size() + 1 : map.size();
        AbsSingleController[] controllers = new AbsSingleController[count];
        int index = 0;
        // Controller order follows HashMap iteration order, not segment order.
        for (Integer color : map.keySet()) {
            SubModeColorV2 sub = new SubModeColorV2();
            sub.color = color;
            sub.enabled = new boolean[15];
            List<Integer> list = map.get(color);
            if (list == null || list.size() == 0) {
                continue;
            }
            for (Integer i : list) {
                sub.enabled[i] = true;
            }
            sub.colors = colors.colorSet;
            Mode4ColorStrip mode = new Mode4ColorStrip();
            mode.subMode = sub;
            if (index == map.size() - 1 && !hasBrightness) {
                mode.colorStrip = true;
            }
            controllers[index] = new ModeController(mode);
            index++;
        }
        if (hasBrightness) {
            // This sub-mode carries only brightness, so its getWriteBytes emits the type-0x03
            // layout.
            SubModeColorV2 brightnessSub = new SubModeColorV2();
            brightnessSub.brightness = colors.brightnessSet;
            Mode4ColorStrip mode = new Mode4ColorStrip();
            mode.subMode = brightnessSub;
            mode.colorStrip = true;
            controllers[index] = new ModeController(mode);
        }
        return controllers;
    }

    /**
     * Works like buildControllersV2 without brightness, but wraps each color in a plain Mode. It
     * ends with a Gradual4BleWifiController built from isCalc in the extra slot.
     */
    public static AbsSingleController[] buildGradualControllers(int[] colorSet, boolean isCalc) {
        if (colorSet.length != 15) {
            return null;
        }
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
            SubModeColorV2 sub = new SubModeColorV2();
            sub.color = color;
            sub.secondaryFlag = 0;
            sub.secondaryColor = 0;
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
        controllers[index] = new Gradual4BleWifiController(isCalc);
        return controllers;
    }

    /**
     * Result order: one controller per distinct color, then a brightness controller if
     * brightnessSet has 15 entries, then a GradualController last. With 2 colors that is 4 slots
     * with brightness and 3 without.
     */
    public static AbsSingleController[] buildControllersWithBrightness(int[] colorSet, int[] brightnessSet, boolean isCalc) {
        if (colorSet == null) return null;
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
        boolean hasBrightness = brightnessSet != null && brightnessSet.length == 15;
        int count = hasBrightness ? map.size() + 2 : map.size() + 1;
        AbsSingleController[] controllers = new AbsSingleController[count];
        int index = 0;
        for (Integer color : map.keySet()) {
            SubModeColorV2 sub = new SubModeColorV2();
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
            Mode4ColorStrip mode = new Mode4ColorStrip();
            mode.subMode = sub;
            if (index == map.size() - 1 && !hasBrightness) {
                mode.colorStrip = true;
            }
            controllers[index] = new ModeController(mode);
            index++;
        }

        if (hasBrightness) {
            SubModeColorV2 brightnessSub = new SubModeColorV2();
            brightnessSub.brightness = brightnessSet;
            Mode4ColorStrip mode = new Mode4ColorStrip();
            mode.subMode = brightnessSub;
            mode.colorStrip = true;
            controllers[index] = new ModeController(mode);
            // index has to advance here, or the gradual controller would overwrite the brightness
            // controller instead of following it.
            index++;
        }

        controllers[index] = new GradualController(isCalc);
        return controllers;
    }

    /**
     * Reads a color from bytes[1..3], a little-endian flag from bytes[4..5] and a second color
     * from bytes[6..8]. A positive flag makes the second color sub.color. Segment bits come from
     * bytes[9] and bytes[10], as in SubModeColor.parseColor. Needs at least 11 bytes, and the
     * length is not checked.
     */
    public static SubModeColorV2 parseV2(byte[] bytes) {
        SubModeColorV2 sub = new SubModeColorV2();
        int color1 = UtilColor.fromRgbBytes(bytes[1], bytes[2], bytes[3]);
        int c3 = BleUtil.toShortLittleEndian(bytes[4], bytes[5]);
        int color2 = UtilColor.fromRgbBytes(bytes[6], bytes[7], bytes[8]);

        sub.color = c3 > 0 ? color2 : color1;
        boolean[] enabled = new boolean[sub.enabled.length];
        boolean[] b1 = BleUtil.byteToBits(bytes[9]);
        boolean[] b2 = BleUtil.byteToBits(bytes[10]);
        System.arraycopy(b1, 0, enabled, 0, b1.length);
        System.arraycopy(b2, 0, enabled, Byte.SIZE, enabled.length - b1.length);
        sub.enabled = enabled;
        return sub;
    }

    /**
     * Accepts only 20-byte packets. Its fields sit at the type-0x01 getWriteBytes positions moved
     * two bytes later: color at 4..6, flag at 7..8, second color at 9..11, masks at 12 and 13.
     * Only marked segments get the chosen color, so unmarked entries of colors keep their earlier
     * values.
     */
    public static void fillColorsV2(byte[] bytes, @NonNull SubModeColorV2 sub) {
        if (bytes == null || bytes.length != 20) return;
        if (sub.colors == null) {
            sub.colors = new int[sub.enabled.length];
        }

        int color1 = UtilColor.fromRgbBytes(bytes[4], bytes[5], bytes[6]);
        int c3 = BleUtil.toShortLittleEndian(bytes[7], bytes[8]);
        int color2 = UtilColor.fromRgbBytes(bytes[9], bytes[10], bytes[11]);
        // A positive flag means the secondary color is the one shown on the marked segments.
        if (c3 > 0) color1 = color2;

        boolean[] b12 = BleUtil.byteToBitsReversed(bytes[12]);
        for (int i = 0; i < b12.length; i++) {
            if (b12[i]) {
                sub.colors[i] = color1;
            }
        }
        int skip = Byte.SIZE;
        boolean[] b13 = BleUtil.byteToBitsReversed(bytes[13]);
        // Skips the last bit of bytes[13]. With 8 bits this reaches segments 8 to 14.
        for (int j = 0; j < b13.length - 1; j++) {
            if (b13[j]) {
                sub.colors[skip] = color1;
            }
            skip++;
        }
    }

    /**
     * bytes[3] is the record type. Type 0x01 merges a color record the way fillColorsV2 does. Type
     * 0x03 replaces brightness with 15 unsigned values from bytes[4..18]. Any other type changes
     * nothing except allocating colors when it is null.
     */
    public static void fillBrightnessOrColors(byte[] bytes, @NonNull SubModeColorV2 sub) {
        if (bytes == null || bytes.length != 20) return;
        if (sub.colors == null) {
            sub.colors = new int[sub.enabled.length];
        }
        if (sub.brightness == null && bytes[3] == 0x03) {
            sub.brightness = new int[sub.enabled.length];
        }

        if (bytes[3] == 0x01) {
            int color1 = UtilColor.fromRgbBytes(bytes[4], bytes[5], bytes[6]);
            int c3 = BleUtil.toShortLittleEndian(bytes[7], bytes[8]);
            int color2 = UtilColor.fromRgbBytes(bytes[9], bytes[10], bytes[11]);
            if (c3 > 0) color1 = color2;

            boolean[] b12 = BleUtil.byteToBitsReversed(bytes[12]);
            for (int i = 0; i < b12.length; i++) {
                if (b12[i]) {
                    sub.colors[i] = color1;
                }
            }
            int skip = Byte.SIZE;
            boolean[] b13 = BleUtil.byteToBitsReversed(bytes[13]);
            for (int j = 0; j < b13.length - 1; j++) {
                if (b13[j]) {
                    sub.colors[skip] = color1;
                }
                skip++;
            }
        } else if (bytes[3] == 0x03) {
            // For 15 segments the reads end at bytes[18], inside the 20-byte packet.
            int[] brightness = new int[sub.enabled.length];
            for (int i = 0; i < sub.enabled.length; i++) {
                brightness[i] = BleUtil.unsignedByte(bytes[4+i]);
            }
            sub.brightness = brightness;
        }

    }

    /**
     * Matches what setSecondaryColor stores: a positive flag means secondaryColor is the visible
     * color.
     */
    public int getDisplayColor() {
        return secondaryFlag > 0 ? secondaryColor : color;
    }

    /**
     * Returns false for a null enabled array. Returns true for an empty one, because no entry is
     * off.
     */
    public boolean isAllEnabled() {
        if (enabled != null) {
            for (boolean enable : enabled) {
                if (!enable) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    @Override
    public byte[] getWriteBytes() {
        // Unused trailing bytes stay zero. bytes[1] is the type: 0x03 for brightness, 0x02 for
        // variant plus segment masks, 0x01 for color.
        byte[] bytes = new byte[17];
        bytes[0] = subModeCommandType();
        if (variant != 0 || brightness != null) {
            // Brightness wins over variant. With 15 values it fills bytes 2 to 16 and returns
            // before any mask is written.
            if (brightness != null) {
                bytes[1] = 0x03;
                for (int i = 0; i < brightness.length; i++) {
                    bytes[2 + i] = (byte) brightness[i];
                }
                return bytes;
            }
            bytes[1] = 0x02;
            bytes[2] = (byte) variant;
            bytes[3] = 0;
            int flag = 0x1;
            // Same bit order as SubModeColor: segment i sets bit i of bytes[3], and segments 8-14
            // set bits 0-6 of bytes[4].
            for (int i = 0, len = Byte.SIZE; i < len; i++) {
                if (enabled[i]) {
                    bytes[3] |= flag;
                }
                flag = flag << 1;
            }
            bytes[4] = 0;
            flag = 0x1;
            for (int i = Byte.SIZE, len = 15; i < len; i++) {
                if (enabled[i]) {
                    bytes[4] |= flag;
                }
                flag = flag << 1;
            }

        } else {
            bytes[1] = 0x01;

            int[] rgb = UtilColor.toRgbInts(this.color);
            bytes[2] = (byte) rgb[0];
            bytes[3] = (byte) rgb[1];
            bytes[4] = (byte) rgb[2];

            // Without a secondary flag, bytes 5 to 9 stay zero.
            if (this.secondaryFlag != 0) {
                // Only the first two bytes returned by intToBytes are sent.
                byte[] a789 = BleUtil.intToBytes(this.secondaryFlag, true);
                bytes[5] = a789[0];
                bytes[6] = a789[1];

                int[] secondaryRgb = UtilColor.toRgbInts(this.secondaryColor);
                bytes[7] = (byte) secondaryRgb[0];
                bytes[8] = (byte) secondaryRgb[1];
                bytes[9] = (byte) secondaryRgb[2];
            }

            // The segment masks in bytes 10 and 11 use the same bit order as in the variant
            // layout.
            bytes[10] = 0;
            int flag = 0x1;
            for (int i = 0, len = Byte.SIZE; i < len; i++) {
                if (enabled[i]) {
                    bytes[10] |= flag;
                }
                flag = flag << 1;
            }

            bytes[11] = 0;
            flag = 0x1;
            for (int i = Byte.SIZE, len = 15; i < len; i++) {
                if (enabled[i]) {
                    bytes[11] |= flag;
                }
                flag = flag << 1;
            }
        }

        return bytes;
    }

    /**
     * Clearing the secondary fields makes getWriteBytes and getDisplayColor fall back to this
     * color.
     */
    public void setColor(int color) {
        this.color = color;
        secondaryColor = 0;
        secondaryFlag = 0;
    }

    /**
     * Zeroes color, so the secondary color is the only one left. With a zero secondFlag,
     * getWriteBytes sends neither the flag nor the secondary color.
     */
    public void setSecondaryColor(int secondColor, int secondFlag) {
        this.color = 0;
        this.secondaryColor = secondColor;
        this.secondaryFlag = secondFlag;
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public void saveLocal() {

    }

    @Override
    public void parse(byte[] bytes) {
        // Reads only the first byte into mode.
        mode = BleUtil.unsignedByte(bytes[0]);
    }

    @Override
    public byte subModeCommandType() {
        // Equals the third header byte that isColorV2Packet checks.
        return 0x15;
    }
}
