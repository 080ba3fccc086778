/*
 * Models a color sub mode for a 15-segment strip and builds a 17-byte command whose second byte
 * picks one of three layouts: per-segment brightness, a zone with a segment mask, or an RGB color
 * with a segment mask and an optional second color. The static factories split a 15-entry color
 * array into one sub mode per distinct color, each wrapped in Mode4ColorStrip and then
 * ModeController. They can add a brightness sub mode, and fromColorSets also appends a
 * GradualController. Two helpers convert between this class and SubModeColor, sharing the segment
 * flag array.
 */
package com.lanronia.barelightv1.ble;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.ISubMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubModeColorV2 implements ISubMode {
    public int zone;
    /**
     * When non-null, getWriteBytes ignores zone, color and selected and sends these values one
     * byte each; a 15-entry set fills bytes 2 to 16.
     */
    public int brightnessSet[];
    public int colors[];
    /**
     * One flag per segment; getWriteBytes reads indexes 0 to 14, so a replacement array needs at
     * least 15 entries.
     */
    public boolean selected[] = new boolean[15];
    public int color = 0x00;
    public int color2;
    /**
     * A non-zero delay adds its bytes and color2 to the RGB layout; at zero, bytes 5 to 9 stay
     * zero and color2 is not sent.
     */
    public int delay;
    public int mode = 0x00;

    /**
     * Returns null unless colorSet has exactly 15 entries. Controllers follow HashMap key order,
     * not segment order. Example: segments 0-4 in one color and 5-14 in another, with no 15-entry
     * brightness set, give two controllers, the second marked strip. With such a brightness set
     * there are three, and the brightness controller comes last.
     */
    public static AbsSingleController[] fromColors(Colors colors) {
        int colorSet[] = colors.colorSet;
        if (colorSet.length != 15) return null;
        // Groups segment indexes by color value, so each key holds the ascending indexes that
        // share that color.
        Map<Integer, List<Integer>> colorMap = new HashMap<>();
        for (int i = 0; i < colorSet.length; i++) {
            int color = colorSet[i];
            List<Integer> segment = colorMap.get(color);
            if (segment == null) {
                segment = new ArrayList<>();
            }
            segment.add(i);
            colorMap.put(color, segment);
        }
        boolean hasBrightness = colors.brightnessSet != null && colors.brightnessSet.length == 15;
        // One slot per distinct color, plus one for the brightness sub mode when a 15-entry
        // brightness set is present.
        AbsSingleController[] controllers = new AbsSingleController[hasBrightness ? colorMap.size() + 1 : colorMap.size()];
        int index = 0;
        for (int color : colorMap.keySet()) {
            SubModeColorV2 subModeColor = new SubModeColorV2();
            subModeColor.color = color;
            subModeColor.selected = new boolean[15];
            List<Integer> segments = colorMap.get(color);
            if (segments == null || segments.size() == 0) continue;
            for (int segment : segments) {
                subModeColor.selected[segment] = true;
            }
            subModeColor.colors = colorSet;
            Mode4ColorStrip mode4ColorStrip = new Mode4ColorStrip();
            mode4ColorStrip.subMode = subModeColor;
            // The strip flag goes on the final color controller only when no brightness controller
            // follows it.
            if (index == colorMap.size() - 1 && !hasBrightness) mode4ColorStrip.strip = true;
            ModeController controller = new ModeController(mode4ColorStrip);
            controllers[index++] = controller;
        }
        if (hasBrightness) {
            // Carries only brightnessSet, so getWriteBytes sends the brightness layout for this
            // controller.
            SubModeColorV2 subModeColor = new SubModeColorV2();
            subModeColor.brightnessSet = colors.brightnessSet;
            Mode4ColorStrip mode4ColorStrip = new Mode4ColorStrip();
            mode4ColorStrip.subMode = subModeColor;
            mode4ColorStrip.strip = true;
            ModeController controller = new ModeController(mode4ColorStrip);
            controllers[index++] = controller;
        }
        return controllers;
    }

    /**
     * Groups segments as fromColors does, but takes raw arrays and always appends a
     * GradualController, so the array holds the distinct colors plus one, or plus two with a
     * 15-entry brightness set. The strip flag still lands on the last color or brightness
     * controller, not on the gradual one.
     */
    public static AbsSingleController[] fromColorSets(int[] colorSet, int[] brightnessSet, boolean gradual) {
        if (colorSet == null || colorSet.length != 15) return null;
        Map<Integer, List<Integer>> colorMap = new HashMap<>();
        for (int i = 0; i < colorSet.length; i++) {
            int color = colorSet[i];
            List<Integer> segment = colorMap.get(color);
            if (segment == null) {
                segment = new ArrayList<>();
            }
            segment.add(i);
            colorMap.put(color, segment);
        }
        boolean hasBrightness = brightnessSet != null && brightnessSet.length == 15;
        AbsSingleController[] controllers = new AbsSingleController[hasBrightness ? colorMap.size() + 2 : colorMap.size() + 1];
        int index = 0;
        for (int color : colorMap.keySet()) {
            SubModeColorV2 subModeColor = new SubModeColorV2();
            subModeColor.color = color;
            subModeColor.selected = new boolean[15];
            List<Integer> segments = colorMap.get(color);
            if (segments == null || segments.size() == 0) continue;
            for (int segment : segments) {
                subModeColor.selected[segment] = true;
            }
            subModeColor.colors = colorSet;
            Mode4ColorStrip mode4ColorStrip = new Mode4ColorStrip();
            mode4ColorStrip.subMode = subModeColor;
            if (index == colorMap.size() - 1 && !hasBrightness) mode4ColorStrip.strip = true;
            ModeController controller = new ModeController(mode4ColorStrip);
            controllers[index++] = controller;
        }
        if (hasBrightness) {
            SubModeColorV2 subModeColor = new SubModeColorV2();
            subModeColor.brightnessSet = brightnessSet;
            Mode4ColorStrip mode4ColorStrip = new Mode4ColorStrip();
            mode4ColorStrip.subMode = subModeColor;
            mode4ColorStrip.strip = true;
            ModeController controller = new ModeController(mode4ColorStrip);
            controllers[index++] = controller;
        }
        GradualController gradualController = new GradualController(gradual ? 1 : 0);
        controllers[index++] = gradualController;
        return controllers;

    }

    /**
     * Sets every entry of the segments array, so the color covers all segments.
     */
    public static SubModeColor ofColor(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = color;
        for (int i = 0, size = subModeColor.segments.length; i < size; i++) {
            subModeColor.segments[i] = true;
        }
        return subModeColor;
    }

    /**
     * The same segments array is assigned, not copied, so later changes through either object show
     * in both; zone, delay and brightnessSet keep their defaults, which selects the RGB layout.
     */
    public static SubModeColorV2 fromSubModeColor(@NonNull SubModeColor subModeColor) {
        SubModeColorV2 subModeColorV2 = new SubModeColorV2();
        subModeColorV2.selected = subModeColor.segments;
        subModeColorV2.color = subModeColor.color;
        return subModeColorV2;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    /**
     * Color state is not persisted; loading and saving leave every field unchanged.
     */
    @Override
    public void loadLocal() {

    }

    @Override
    public void saveLocal() {

    }

    @Override
    public byte subModeCommandType() {
        return 0x15;
    }

    /**
     * Byte 0 is the command type and byte 1 the layout: 3 for brightness, 2 for a non-zero zone, 1
     * for RGB. Bytes that are not written stay zero.
     */
    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = new byte[17];
        bytes[0] = subModeCommandType();
        // brightnessSet is checked first, so a non-null set wins over a non-zero zone.
        if (zone != 0 || brightnessSet != null) {
            if (brightnessSet != null) {
                bytes[1] = 3;
                for (int i = 0; i < brightnessSet.length; i++) {
                    bytes[i + 2] = (byte) brightnessSet[i];
                }
                return bytes;
            }
            bytes[1] = 2;
            bytes[2] = (byte) zone;
            bytes[3] = 0;
            // Segments 0 to 7 set bits 0 to 7 of the first mask byte, and segments 8 to 14 set
            // bits 0 to 6 of the second. Example: with segments 0, 3 and 9 selected, the bytes are
            // 0x09 and 0x02.
            int temp = 0x01;
            for (int i = 0; i < 8; i++) {
                if (selected[i]) bytes[3] |= temp;
                temp <<= 1;
            }
            bytes[4] = 0;
            temp = 0x01;
            for (int i = 8; i < 15; i++) {
                if (selected[i]) bytes[4] |= temp;
                temp <<= 1;
            }
        } else {
            bytes[1] = 1;
            // RGB goes in bytes 2 to 4; in this layout the segment mask moves to bytes 10 and 11.
            int rgb[] = UtilColor.toRgbInts(color);
            bytes[2] = (byte) rgb[0];
            bytes[3] = (byte) rgb[1];
            bytes[4] = (byte) rgb[2];
            if (delay != 0) {
                // Only the first two bytes of the converted delay are sent, then color2 as RGB in
                // bytes 7 to 9.
                byte[] delayBytes = BleUtil.intToBytes(delay, true);
                bytes[5] = delayBytes[0];
                bytes[6] = delayBytes[1];
                rgb = UtilColor.toRgbInts(color2);
                bytes[7] = (byte) rgb[0];
                bytes[8] = (byte) rgb[1];
                bytes[9] = (byte) rgb[2];
            }
            bytes[10] = 0;
            int temp = 0x01;
            for (int i = 0; i < 8; i++) {
                if (selected[i]) bytes[10] |= temp;
                temp <<= 1;
            }
            bytes[11] = 0;
            temp = 0x01;
            for (int i = 8; i < 15; i++) {
                if (selected[i]) bytes[11] |= temp;
                temp <<= 1;
            }
        }

        return bytes;
    }

    @Override
    public void parse(byte[] responses) {
        // Reads only the first response byte as an unsigned value; every other field keeps its
        // value.
        mode = BleUtil.unsignedByte(responses[0]);
    }
}
