/*
 * Color sub-mode for a strip of seven segments, sent as a 17-byte command whose second byte picks
 * one of three layouts: color plus segment mask, brightness plus mask, or per-segment brightness.
 * The static builders split a seven-entry color array into one ModeController per distinct color,
 * each enabling only the segments with that color. When seven brightness values are given they add
 * one per-segment brightness controller. colorStrip is set on the last controller built from
 * these. buildGradualControllers also appends a Gradual4BleWifiController. parse reads only a
 * status byte, and local load and save keep nothing.
 */
package com.lanronia.chassislightv1.ble;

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

/**
 * 颜色，7颜色支持才需要走到这里来
 */
public class SubModeColorV2 implements ISubMode {
    public int color = 0;
    //block[0,1,2,3,4,5,6] on or off
    public boolean[] enabledSegments = new boolean[7];
    /**
     * Starts at 1 and is overwritten from data[0] by parse.
     */
    public int status = 1;
    /**
     * Any nonzero value switches the write to layout 2, unless brightnessSet is set.
     */
    public int level;//Byte[2] 填充相应亮度
    /**
     * When nonzero, bytes 5 to 9 carry this flag and extraColor, and analytics reports "other".
     */
    public int extraFlag;
    /**
     * Set by the builders to the full seven-color array; getWriteBytes never reads it.
     */
    public int[] colorSet;
    /**
     * When non-null, this selects layout 3 and takes priority over level.
     */
    public int[] brightnessSet;
    public int extraColor;

    public SubModeColorV2() {
    }

    @Override
    public byte subModeCommandType() {
        return 0x15;
    }

    @Override
    public String getAnalyticModeName() {
        String colorStr = extraFlag != 0 ? "other" : UtilColor.getColorName(color);
        return ParamFixedValue.appendOptional("color", colorStr);
    }

    @Override
    public byte[] getWriteBytes() {
        // Bytes that the chosen layout does not set stay 0.
        byte[] buffer = new byte[17];
        buffer[0] = subModeCommandType();
        // Layout 1 is used only when no level and no per-segment brightness are set.
        if (level == 0 && brightnessSet == null) {
            // 0x01：颜色 + 色带分段开关
            buffer[1] = 1;

            int[] rgb = UtilColor.toRgbInts(color);
            buffer[2] = (byte) rgb[0];
            buffer[3] = (byte) rgb[1];
            buffer[4] = (byte) rgb[2];

            if (extraFlag != 0) {
                // Only the first two bytes of the converted flag are sent.
                byte[] extraFlagBytes = BleUtil.intToBytes(extraFlag, true);
                buffer[5] = extraFlagBytes[0];
                buffer[6] = extraFlagBytes[1];
                int[] srgb = UtilColor.toRgbInts(extraColor);
                buffer[7] = (byte) srgb[0];
                buffer[8] = (byte) srgb[1];
                buffer[9] = (byte) srgb[2];
            }

            buffer[10] = 0;
            // Bit i stands for segment i. For example, segments 0 and 2 enabled give 0b101 = 5,
            // and all seven give 0x7F.
            int mask = 0b00000001;
            for (int i = 0; i < 7; i++) {
                if (enabledSegments[i]) {
                    buffer[10] |= mask;
                }
                mask = mask << 1;
            }
            buffer[11] = 0;
        } else {
            // 0x03：各段亮度；0x02：亮度 + 色带分段开关
            if (brightnessSet != null) {
                buffer[1] = 3;
                // Values fill bytes 2 upward, so at most 15 entries fit. The builders always pass
                // seven.
                for (int i = 0; i < brightnessSet.length; i++) {
                    buffer[i + 2] = (byte) brightnessSet[i];
                }
            } else {
                buffer[1] = 2;
                buffer[2] = (byte) level;
                int mask = 0b00000001;
                buffer[3] = 0;
                for (int i = 0; i < 7; i++) {
                    if (enabledSegments[i]) {
                        buffer[3] |= mask;
                    }
                    mask = mask << 1;
                }
                buffer[4] = 0;
            }
        }
        return buffer;
    }

    @Override
    public void loadLocal() {
    }

    @Override
    public void parse(byte[] data) {
        // Only the status in data[0] is read; color, segment and brightness fields are left
        // unchanged.
        status = BleUtil.unsignedByte(data[0]);
    }

    @Override
    public void saveLocal() {

    }

    /**
     * Only the main color carries over. Segments stay all off, and extraFlag and level stay 0, so
     * the result writes layout 1.
     */
    public static SubModeColorV2 fromColor(@NonNull SubModeColor subMode) {
        SubModeColorV2 v2 = new SubModeColorV2();
        v2.color = subMode.getColor();
        return v2;
    }

    public static AbsSingleController[] buildColorControllers(Colors colors) {
        // Returns null unless there are exactly seven segment colors.
        if (colors.colorSet.length != 7) {
            return null;
        }
        // Groups segment indexes by color. For example, {R,R,G,G,G,B,B} gives R:[0,1], G:[2,3,4],
        // B:[5,6].
        Map<Integer, List<Integer>> colorSegMap = new HashMap<>();
        for (int i = 0; i < colors.colorSet.length; i++) {
            int color = colors.colorSet[i];
            List<Integer> segs = colorSegMap.get(color);
            if (segs == null) {
                segs = new ArrayList<>();
            }
            segs.add(i);
            colorSegMap.put(color, segs);
        }
        boolean hasBrightnessCmd = colors.brightnessSet != null && colors.brightnessSet.length == 7;
        // One slot per distinct color plus one for brightness. In the example above with seven
        // brightness values that is 3 + 1 = 4.
        int i = hasBrightnessCmd ? colorSegMap.size() + 1 : colorSegMap.size();
        AbsSingleController[] controllers = new AbsSingleController[i];
        i = 0;
        // HashMap iteration does not follow insertion order, so controllers come out in hash order
        // of the color ints.
        for (int colorK : colorSegMap.keySet()) {
            SubModeColorV2 customSub = new SubModeColorV2();
            customSub.color = colorK;
            customSub.enabledSegments = new boolean[7];
            List<Integer> segList = colorSegMap.get(colorK);
            // Each key gets an index when it is added, so the lists are never empty here.
            if (segList == null || segList.size() == 0) {
                continue;
            }
            for (int s : segList) {
                customSub.enabledSegments[s] = true;
            }
            customSub.colorSet = colors.colorSet;
            Mode4ColorStrip customMode = new Mode4ColorStrip();
            customMode.subMode = customSub;
            // The last color controller is marked as the strip only when no brightness controller
            // follows, because that controller takes the mark instead.
            if (i == colorSegMap.size() - 1 && !hasBrightnessCmd) {
                customMode.colorStrip = true;
            }
            controllers[i++] = new ModeController(customMode);
        }
        if (hasBrightnessCmd) {
            SubModeColorV2 customSub = new SubModeColorV2();
            customSub.brightnessSet = colors.brightnessSet;
            Mode4ColorStrip customMode = new Mode4ColorStrip();
            customMode.subMode = customSub;
            customMode.colorStrip = true;
            controllers[i] = new ModeController(customMode);
        }
        return controllers;
    }

    /**
     * 扫光的
     */
    public static AbsSingleController[] buildGradualControllers(int[] colorSet, int[] brightnessSet, boolean isLeft) {
        // Unlike buildColorControllers, this also returns null for a null colorSet.
        if (colorSet == null || colorSet.length != 7) {
            return null;
        }
        Map<Integer, List<Integer>> colorSegMap = new HashMap<>();
        for (int i = 0; i < colorSet.length; i++) {
            int color = colorSet[i];
            List<Integer> segs = colorSegMap.get(color);
            if (segs == null) {
                segs = new ArrayList<>();
            }
            segs.add(i);
            colorSegMap.put(color, segs);
        }
        boolean hasBrightnessCmd = brightnessSet != null && brightnessSet.length == 7;
        // Adds one slot for the gradual controller, and another for brightness. For example, 3
        // colors without brightness give 4 slots, and with brightness give 5.
        int i = colorSegMap.size();
        i += hasBrightnessCmd ? 2 : 1;
        AbsSingleController[] controllers = new AbsSingleController[i];
        i = 0;
        for (int colorK : colorSegMap.keySet()) {
            SubModeColorV2 customSub = new SubModeColorV2();
            customSub.color = colorK;
            customSub.enabledSegments = new boolean[7];
            List<Integer> segList = colorSegMap.get(colorK);
            if (segList == null || segList.size() == 0) {
                continue;
            }
            for (int s : segList) {
                customSub.enabledSegments[s] = true;
            }
            customSub.colorSet = colorSet;
            Mode4ColorStrip customMode = new Mode4ColorStrip();
            customMode.subMode = customSub;
            // colorStrip goes on the last color or brightness controller, even though the gradual
            // controller follows it.
            if (i == colorSegMap.size() - 1 && !hasBrightnessCmd) {
                customMode.colorStrip = true;
            }
            controllers[i++] = new ModeController(customMode);
        }
        if (hasBrightnessCmd) {
            SubModeColorV2 customSub = new SubModeColorV2();
            customSub.brightnessSet = brightnessSet;
            Mode4ColorStrip customMode = new Mode4ColorStrip();
            customMode.subMode = customSub;
            customMode.colorStrip = true;
            controllers[i++] = new ModeController(customMode);
        }
        // The gradual controller is always the final entry, built with the isLeft direction.
        controllers[i++] = new Gradual4BleWifiController(isLeft);
        return controllers;
    }
}
