/*
 * Models a color sub-mode with a main color, an optional effect id and effect color, and eight
 * segment flags. getWriteBytes packs these into an 11-byte payload that starts with type 0x14.
 * fromBytes and parse decode device data, and a nonzero effect id takes its color from
 * Constant.getPowerPlan. Static helpers recognise 20-byte notification packets and copy their
 * color into the per-segment colors array. The builders group an eight-entry color set so that
 * each distinct color gets one ModeController, and the last controller built is marked enabled.
 */
package com.lanronia.straightfloorlamp.ble;

import androidx.annotation.NonNull;

import com.lanronia.base2home.Constant;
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

public class SubModeColor implements ISubMode {
    public int color;
    /**
     * Per-segment colors; stays null until a builder, fillColors, createUniform or
     * applyColorPacket fills it.
     */
    public int[] colors;
    public int effectId;
    public int effectColor;
    public int brightness = 1;
    /**
     * One flag per segment; getWriteBytes turns these flags into the bit mask in byte 10.
     */
    public boolean[] segments = new boolean[8];

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    @Override
    public byte subModeCommandType() {
        return 0x14;
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout is [0] type, [1..3] main RGB, [4..5] effect id, [6..8] effect RGB, [9] zero, [10]
        // segment mask.
        byte[] bytes = new byte[11];
        bytes[0] = subModeCommandType();
        int[] rgb = UtilColor.toRgbInts(color);
        bytes[1] = (byte) rgb[0];
        bytes[2] = (byte) rgb[1];
        bytes[3] = (byte) rgb[2];
        // Only the first two bytes of the converted effect id go into the payload.
        byte[] effect = BleUtil.intToBytes(effectId, true);
        bytes[4] = effect[0];
        bytes[5] = effect[1];
        int[] effectPlan = Constant.getPowerPlan(effectId);
        // When the plan's first entry is 1, effectColor is overwritten from plan[2], so building
        // the payload also changes this field.
        if (effectPlan[0] == 1) {
            effectColor = effectPlan[2];
        }
        int[] effectColors = UtilColor.toRgbInts(effectColor);
        bytes[6] = (byte) effectColors[0];
        bytes[7] = (byte) effectColors[1];
        bytes[8] = (byte) effectColors[2];
        bytes[9] = (byte) 0;
        bytes[10] = (byte) 0;
        // bit i of the mask marks segment i
        int v = 1;
        // Example: with segments 0 and 2 set, the mask is 1 | 4 = 0x05; segment 7 adds 0x80.
        for (int i = 0; i < 8; i++) {
            if (segments[i]) {
                bytes[10] |= v;
            }
            v = v << 1;
        }
        return bytes;
    }

    /**
     * Reads the effect id from value[3..4]. A nonzero id takes the color from plan[2] and ignores
     * the RGB bytes in value[0..2]. The segments and effectColor keep their defaults.
     */
    public static SubModeColor fromBytes(byte[] value) {
        SubModeColor mode = new SubModeColor();
        mode.effectId = BleUtil.toShortBigEndian(value[3], value[4]);
        if (mode.effectId != 0) {
            int[] effectPlan = Constant.getPowerPlan(mode.effectId);
            mode.color = effectPlan[2];
        } else {
            mode.color = UtilColor.fromRgbBytes(value[0], value[1], value[2]);
        }
        return mode;
    }

    @Override
    public void parse(byte[] data) {
        // Expects brightness in data[0] and the effect id in data[1..2]. When the effect id is 0,
        // the current color is left unchanged.
        brightness = BleUtil.unsignedByte(data[0]);
        effectId = BleUtil.toShortBigEndian(data[1], data[2]);
        if (effectId != 0) {
            int[] effectPlan = Constant.getPowerPlan(effectId);
            color = effectPlan[2];
        }
    }

    @Override
    public void saveLocal() {
    }

    @Override
    public void loadLocal() {

    }

    /**
     * Requires exactly 20 bytes, with a header whose third byte 0x14 equals subModeCommandType.
     */
    public static boolean isColorPacket(byte[] value) {
        if (value == null || value.length != 20) return false;
        return value[0] == 0x33 && value[1] == 0x05 && value[2] == 0x14;
    }

    public static boolean isColorPacketCheck(byte[] data) {
        if (data == null || data.length != 20) return false;
        return data[0] == 0x33 && data[1] == 0x05 && data[2] == 0x14;
    }

    /**
     * Sets the effect only when plan[0] is 1. Otherwise it returns defaults: color 0 and no
     * segments selected.
     */
    public static SubModeColor fromEffect(int modeValue) {
        SubModeColor subMode = new SubModeColor();
        int[] effectPlan = Constant.getPowerPlan(modeValue);
        if (effectPlan[0] == 1) {
            subMode.effectId = effectPlan[1];
            subMode.effectColor = effectPlan[2];
            subMode.color = subMode.effectColor;
        }
        return subMode;
    }

    /**
     * Selects all eight segments with one color. effectId stays 0 and colors stays null.
     */
    public static SubModeColor solidColor(int color) {
        SubModeColor subMode = new SubModeColor();
        subMode.color = color;
        int length = subMode.segments.length;
        for (int i = 0; i < length; i++) {
            subMode.segments[i] = true;
        }
        return subMode;
    }

    /**
     * Unlike fromEffect, this leaves color at 0 and selects every segment.
     */
    public static SubModeColor fromEffectAllSegments(int modeValue) {
        SubModeColor subMode = new SubModeColor();
        int[] effectPlan = Constant.getPowerPlan(modeValue);
        if (effectPlan[0] == 1) {
            subMode.effectId = effectPlan[1];
            subMode.effectColor = effectPlan[2];
        }
        int length = subMode.segments.length;
        for (int i = 0; i < length; i++) {
            subMode.segments[i] = true;
        }
        return subMode;
    }

    /**
     * Fills colors with eight copies of the color but leaves color at 0 and all segment flags
     * false.
     */
    public static SubModeColor fillColors(int color) {
        SubModeColor subMode = new SubModeColor();
        int[] colors = new int[subMode.segments.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = color;
        }
        subMode.colors = colors;
        return subMode;
    }

    public static SubModeColor createUniform(int c) {
        SubModeColor mode = new SubModeColor();
        mode.color = c;
        int[] colors = new int[mode.segments.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = c;
            mode.segments[i] = true;
        }
        mode.colors = colors;
        return mode;
    }

    /**
     * Takes the RGB from bytes 3..5 and the segment bits from byte 12. Only segments whose bit is
     * set are overwritten, and the rest keep their previous color. colors is allocated lazily at
     * the segment count.
     */
    public static void applyColorPacket(byte[] value, @NonNull SubModeColor controller) {
        if (value == null || value.length != 20) return;
        if ( controller.colors == null){
            controller.colors = new int[controller.segments.length];
        }
        int color = UtilColor.fromRgbBytes(value[3], value[4], value[5]);
        boolean[] segs = BleUtil.byteToBitsReversed(value[12]);
        for (int i = 0; i < segs.length; i++) {
            if (segs[i])
                controller.colors[i] = color;
        }
    }
    /**
     * Returns null unless the set has exactly eight colors. Example: [R,R,G,G,G,B,B,B] gives three
     * map entries and so three controllers, with masks for segments 0-1, 2-4 and 5-7. HashMap
     * iteration order is unspecified, so controller order can vary, but only the last one built
     * gets enabled set to true.
     */
    public static AbsSingleController[] buildControllers(Colors colors) {
        int[] colorSet = colors.colorSet;
        if (colorSet.length != 8) return null;
        // group segment indexes by color, one controller per color
        Map<Integer, List<Integer>> map = new HashMap<>();
        for (int i = 0; i < colorSet.length; i++) {
            int color = colorSet[i];
            List<Integer> indexList = map.get(color);
            if (indexList == null) {
                indexList = new ArrayList<>();
            }
            indexList.add(i);
            map.put(color, indexList);
        }
        AbsSingleController[] controllers = new AbsSingleController[map.size()];
        int controllerIndex = 0;
        for (Integer c : map.keySet()) {
            SubModeColor mode = new SubModeColor();
            mode.color = c;
            mode.segments = new boolean[8];
            List<Integer> indexList = map.get(c);
            if (indexList == null || indexList.size() == 0) continue;
            for (int index : indexList) {
                mode.segments[index] = true;
            }
            // Every mode holds a reference to the same colorSet array; the array is not copied.
            mode.colors = colorSet;
            Mode4ColorStrip mode4ColorStrip = new Mode4ColorStrip();
            mode4ColorStrip.subMode = mode;
            if (controllerIndex == map.size() - 1) {
                mode4ColorStrip.enabled = true;
            }
            ModeController modeController = new ModeController(mode4ColorStrip);
            controllers[controllerIndex] = modeController;
            controllerIndex++;
        }
        return controllers;
    }

    /**
     * Builds the same grouping as buildControllers but reserves one extra slot for a
     * Gradual4BleWifiController.
     */
    public static AbsSingleController[] buildGradualControllers(int[] colorSet, boolean enable) {
        if (colorSet.length != 8) return null;
        Map<Integer, List<Integer>> map = new HashMap<>();
        for (int i = 0; i < colorSet.length; i++) {
            int color = colorSet[i];
            List<Integer> indexList = map.get(color);
            if (indexList == null) {
                indexList = new ArrayList<>();
            }
            indexList.add(i);
            map.put(color, indexList);
        }
        AbsSingleController[] controllers = new AbsSingleController[map.size() + 1];
        int controllerIndex = 0;
        for (Integer c : map.keySet()) {
            SubModeColor mode = new SubModeColor();
            mode.color = c;
            mode.segments = new boolean[8];
            List<Integer> indexList = map.get(c);
            if (indexList == null || indexList.size() == 0) continue;
            for (int index : indexList) {
                mode.segments[index] = true;
            }
            mode.colors = colorSet;
            Mode4ColorStrip mode4ColorStrip = new Mode4ColorStrip();
            mode4ColorStrip.subMode = mode;
            if (controllerIndex == map.size() - 1) {
                mode4ColorStrip.enabled = true;
            }
            ModeController modeController = new ModeController(mode4ColorStrip);
            controllers[controllerIndex] = modeController;
            controllerIndex++;
        }
        // After the loop, controllerIndex equals map.size(), which is the reserved last slot.
        controllers[controllerIndex] = new Gradual4BleWifiController(enable);
        return controllers;
    }
}
