/*
 * Describes a color sub-mode for a light with 15 segments: one color, the segments it applies to,
 * and the 8-byte command that sends it. ofColor builds a sub-mode that covers every segment.
 * fromColors and fromColorSet split a 15-entry per-segment color array into one mode command per
 * distinct color, each lighting only the segments that use that color. fromColorSet also appends a
 * GradualController for the fade flag, and parse reads a device reply into modeValue.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.ISubMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubModeColor implements ISubMode {
    /**
     * Full per-segment array this sub-mode came from. The batch builders store the caller's array
     * reference, not a copy.
     */
    public int[] colorSet;
    public int color = 0;
    public int modeValue = 0;
    /**
     * Segment flags for indexes 0 to 14; getWriteBytes packs them into two bitmask bytes.
     */
    public boolean[] segments = new boolean[15];

    public static SubModeColor ofColor(int color) {
        SubModeColor colorMode = new SubModeColor();
        colorMode.color = color;
        for (int i = 0, N = colorMode.segments.length; i < N; i++) {
            colorMode.segments[i] = true;
        }
        return colorMode;
    }

    public static AbsSingleController[] fromColors(Colors colors) {
        int[] colorSet = colors.colorSet;
        // Only a 15-entry array maps one entry to each segment; any other length returns null.
        if (colorSet.length != 15) {
            return null;
        }
        // Groups segment indexes by color. Example: entries 0 to 4 red and 5 to 14 blue give two
        // keys, so two controllers, each lighting its own segments.
        HashMap<Integer, List<Integer>> map = new HashMap<>();
        for (int i = 0; i < colorSet.length; i++) {
            int color = colorSet[i];
            List<Integer> group = map.get(color);
            if (null == group) {
                group = new ArrayList<>();
            }
            group.add(i);
            map.put(color, group);
        }
        int index = 0;
        AbsSingleController[] singleControllers = new AbsSingleController[map.size()];
        // HashMap iteration order is unspecified, so neither the order of the controllers nor
        // which color comes last follows segment order.
        for (Integer color : map.keySet()) {
            SubModeColor subModeColor = new SubModeColor();
            subModeColor.color = color;
            subModeColor.segments = new boolean[15];
            List<Integer> indexes = map.get(color);
            if (null == indexes || indexes.size() == 0) {
                continue;
            }
            for (Integer segmentIndex : indexes) {
                subModeColor.segments[segmentIndex] = true;
            }
            subModeColor.colorSet = colorSet;
            Mode4ColorStrip absMode = new Mode4ColorStrip();
            absMode.subMode = subModeColor;
            // Only the controller built last gets strip set on its mode.
            if (index == map.size() - 1) {
                absMode.strip = true;
            }
            ModeController modeController = new ModeController(absMode);
            singleControllers[index] = modeController;
            index++;
        }
        return singleControllers;
    }

    public static AbsSingleController[] fromColorSet(int[] colorSet, boolean isFade) {
        // Uses the same grouping as fromColors, but the array has one extra slot for the fade
        // controller. The red and blue example therefore yields three controllers, which
        // OpColorCommDialog4Ble counts into rgbCmdSize.
        if (colorSet.length != 15) {
            return null;
        }
        HashMap<Integer, List<Integer>> map = new HashMap<>();
        for (int i = 0; i < colorSet.length; i++) {
            int color = colorSet[i];
            List<Integer> group = map.get(color);
            if (null == group) {
                group = new ArrayList<>();
            }
            group.add(i);
            map.put(color, group);
        }
        int index = 0;
        AbsSingleController[] singleControllers = new AbsSingleController[map.size() + 1];
        for (Integer color : map.keySet()) {
            SubModeColor subModeColor = new SubModeColor();
            subModeColor.color = color;
            subModeColor.segments = new boolean[15];
            List<Integer> indexes = map.get(color);
            if (null == indexes || indexes.size() == 0) {
                continue;
            }
            for (Integer segmentIndex : indexes) {
                subModeColor.segments[segmentIndex] = true;
            }
            subModeColor.colorSet = colorSet;
            Mode4ColorStrip absMode = new Mode4ColorStrip();
            absMode.subMode = subModeColor;
            if (index == map.size() - 1) {
                absMode.strip = true;
            }
            ModeController modeController = new ModeController(absMode);
            singleControllers[index] = modeController;
            index++;
        }
        // After the loop, index equals the number of colors, so the GradualController lands in the
        // extra last slot. It gets 1 for fade and 0 otherwise.
        singleControllers[index] = new GradualController(isFade ? 1 : 0);
        return singleControllers;
    }

    @Override
    public String getAnalyticModeName() {
        String colorN = UtilColor.getColorName(color);
        return ParamFixedValue.appendOptional("color", colorN);
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public void saveLocal() {

    }

    @Override
    public byte subModeCommandType() {
        return ((byte) 0x0B);
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout: command type, red, green, blue, segment bits 0 to 7, then segment bits 8 to 14;
        // bytes 6 and 7 stay 0.
        byte[] data = new byte[8];
        data[0] = subModeCommandType();

        int[] colorRgb = UtilColor.toRgbInts(color);
        data[1] = ((byte) colorRgb[0]);
        data[2] = ((byte) colorRgb[1]);
        data[3] = ((byte) colorRgb[2]);

        data[4] = 0;
        // Bit i of byte 4 is segment i. Example: segments 0 and 2 set give 0x05.
        int mask = 0x01;
        for (int i = 0; i < 8; i++) {
            if (segments[i]) {
                data[4] |= mask;
            }
            mask <<= 1;
        }

        data[5] = 0;
        // The mask restarts at bit 0, so segment 8 is bit 0 of byte 5 and segment 14 is bit 6; bit
        // 7 is never set.
        mask = 0x01;
        for (int i = 8; i < 15; i++) {
            if (segments[i]) {
                data[5] |= mask;
            }
            mask <<= 1;
        }
        return data;
    }

    @Override
    public void parse(byte[] respBytes) {
        // Only the first reply byte is read, as an unsigned value from 0 to 255, into modeValue;
        // color and segments are left unchanged.
        int colorInt = BleUtil.unsignedByte(respBytes[0]);
        modeValue = colorInt;
    }
}
