/*
 * Segmented color sub mode, command type 0x15, for a strip split into six segments. The static
 * factories group a six-entry color set by color into one controller per distinct color, each
 * carrying a segment mask. They can add a brightness controller, and createFromArrays also appends
 * a Gradual4BleController. getWriteBytes chooses among three frames: a color frame (0x01), a
 * segment-mode frame (0x02) and a brightness frame (0x03). Only a status byte is parsed from
 * replies, and local load and save do nothing.
 */
package com.lanronia.h6119.ble;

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
import java.util.Set;

public class SubModeColorV2 implements ISubMode {
    /**
     * The public fields are set directly by the factories and callers, and getWriteBytes reads
     * them to choose and fill a frame.
     */
    public int[] colorSet;
    public int color;
    public int secondColor;
    /**
     * One flag per segment, and segment x maps to bit x of the masks built below.
     */
    public boolean[] segments = new boolean[6];
    public int[] brightnessSet;
    public int mode;
    public int speed;
    /**
     * Holds the first reply byte from parse; it is not used in any write frame.
     */
    public int status = 1;
    private boolean other;

    public static AbsSingleController[] createFromColors(Colors colors) {
        // 从color创建
        int[] colorSet = colors.colorSet;
        // Input that is not exactly six colors gives null, not an empty array.
        if (colorSet.length != 6) {
            return null;
        }
        // Groups segment indices by color. For example, [R,R,G,G,B,B] gives R→[0,1], G→[2,3] and
        // B→[4,5], which leads to three color controllers.
        HashMap<Integer, List<Integer>> colorMap = new HashMap<>();
        for (int x = 0; x < colorSet.length; x++) {
            int color = colorSet[x];
            List<Integer> integers = colorMap.get(color);
            if (integers == null) {
                integers = new ArrayList<>();
            }
            integers.add(x);
            colorMap.put(color, integers);
        }
        boolean isBri = colors.brightnessSet != null && colors.brightnessSet.length == 6;
        // One extra slot is added for a brightness controller, but only when brightnessSet has
        // exactly six entries.
        int controllerSize = isBri ? colorMap.size() + 1 : colorMap.size();
        AbsSingleController[] controllers = new AbsSingleController[controllerSize];
        // 控制灯珠
        final Set<Integer> colorKeySet = colorMap.keySet();
        int controllerIndex = 0;
        // HashMap iteration order is unspecified, so controllers follow the map's order, not the
        // order of the input colors.
        for (Integer colorKey : colorKeySet) {
            SubModeColorV2 subMode = new SubModeColorV2();
            subMode.color = colorKey;
            subMode.segments = new boolean[6];
            List<Integer> integers = colorMap.get(colorKey);
            if (integers == null || integers.size() == 0) continue;
            for (Integer integer : integers) {
                subMode.segments[integer.intValue()] = true;
            }
            // Every color sub mode keeps a reference to the full six-entry color set.
            subMode.colorSet = colorSet;
            Mode4ColorStrip modeController = new Mode4ColorStrip();
            modeController.subMode = subMode;
            // colorStripEnabled is set only on the last controller of the batch. That is the last
            // color controller when there is no brightness set, and otherwise the brightness
            // controller.
            if (controllerIndex == colorMap.size() - 1 && !isBri) {
                modeController.colorStripEnabled = true;
            }
            controllers[controllerIndex] = new ModeController(modeController);
            controllerIndex++;
        }

        if (isBri) {
            // This sub mode has only brightnessSet filled in, so getWriteBytes sends the 0x03
            // brightness frame for it.
            SubModeColorV2 subModeColorV2 = new SubModeColorV2();
            subModeColorV2.brightnessSet = colors.brightnessSet;
            Mode4ColorStrip modeController = new Mode4ColorStrip();
            modeController.subMode = subModeColorV2;
            modeController.colorStripEnabled = true;
            controllers[controllerIndex] = new ModeController(modeController);
        }

        return controllers;
    }

    /**
     * Same grouping as createFromColors, but it takes raw arrays, returns null for a null color
     * set and always adds a trailing Gradual4BleController. For example, [R,R,G,G,B,B] with six
     * brightness values gives 3 + 2 = 5 controllers.
     */
    public static AbsSingleController[] createFromArrays(int[] colorSet, int[] brightnessSet, boolean useCustomGraffiti) {
        if (colorSet == null || colorSet.length != 6) {
            return null;
        }
        HashMap<Integer, List<Integer>> colorMap = new HashMap<>();
        for (int x = 0; x < colorSet.length; x++) {
            int color = colorSet[x];
            List<Integer> integers = colorMap.get(color);
            if (integers == null) {
                integers = new ArrayList<>();
            }
            integers.add(x);
            colorMap.put(color, integers);
        }
        boolean isBri = brightnessSet != null && brightnessSet.length == 6;
        int controllerSize = isBri ? colorMap.size() + 2 : colorMap.size() + 1;
        AbsSingleController[] controllers = new AbsSingleController[controllerSize];
        // 控制灯珠
        final Set<Integer> colorKeySet = colorMap.keySet();
        int controllerIndex = 0;
        for (Integer colorKey : colorKeySet) {
            SubModeColorV2 subMode = new SubModeColorV2();
            subMode.color = colorKey;
            subMode.segments = new boolean[6];
            List<Integer> integers = colorMap.get(colorKey);
            if (integers == null || integers.size() == 0) continue;
            for (Integer integer : integers) {
                subMode.segments[integer.intValue()] = true;
            }
            subMode.colorSet = colorSet;
            Mode4ColorStrip modeController = new Mode4ColorStrip();
            modeController.subMode = subMode;
            if (controllerIndex == colorMap.size() - 1 && !isBri) {
                modeController.colorStripEnabled = true;
            }
            controllers[controllerIndex] = new ModeController(modeController);
            controllerIndex++;
        }

        if (isBri) {
            SubModeColorV2 subModeColorV2 = new SubModeColorV2();
            subModeColorV2.brightnessSet = brightnessSet;
            Mode4ColorStrip modeController = new Mode4ColorStrip();
            modeController.subMode = subModeColorV2;
            modeController.colorStripEnabled = true;
            controllers[controllerIndex] = new ModeController(modeController);
            controllerIndex++;
        }

        // At this point controllerIndex equals the number of controllers already filled, which is
        // the last slot of the array.
        controllers[controllerIndex] = new Gradual4BleController(useCustomGraffiti);

        return controllers;
    }

    /**
     * Only the main color is carried over; the flag and second color of the old sub mode are
     * dropped.
     */
    public static SubModeColorV2 fromColor(@NonNull SubModeColor oldColor) {
        SubModeColorV2 subModeColorV2 = new SubModeColorV2();
        subModeColorV2.color = oldColor.getColor();
        return subModeColorV2;
    }

    /**
     * 5-byte frame [0x15, 0x02, mode, mask, 0] with the last byte left at zero. In the mask,
     * segments 0 and 2 set give 0b101 = 5.
     */
    private byte[] buildSegmentBytes() {
        byte[] bytes = new byte[5];
        bytes[0] = subModeCommandType();
        bytes[1] = 0x02;
        bytes[2] = (byte) mode;
        bytes[3] = 0x00;
        int pow2 = 1;
        for (int x = 0; x < 6; x++) {
            boolean segment = segments[x];
            if (segment) {
                bytes[3] |= pow2;
            }
            pow2 <<= 1;
        }
        return bytes;

    }

    /**
     * 12-byte frame [0x15, 0x01, R, G, B, speed(2), R2, G2, B2, mask, 0] with the final byte left
     * at zero.
     */
    private byte[] buildColorBytes() {
        byte[] bytes = new byte[12];
        bytes[0] = subModeCommandType();
        bytes[1] = 0x01;
        byte[] rgb = UtilColor.toRgbBytes(color);
        bytes[2] = rgb[0];
        bytes[3] = rgb[1];
        bytes[4] = rgb[2];
        int val = this.speed;
        // Only the first two of the bytes returned for speed are copied into the frame.
        byte[] byteValue = BleUtil.intToBytes(val, true);
        bytes[5] = byteValue[0];
        bytes[6] = byteValue[1];
        byte[] secondRgb = UtilColor.toRgbBytes(this.secondColor);
        bytes[7] = secondRgb[0];
        bytes[8] = secondRgb[1];
        bytes[9] = secondRgb[2];
        bytes[10] = (byte) 0;
        int pow2 = 1;
        for (int x = 0; x < 6; x++) {
            boolean segment = segments[x];
            if (segment) {
                bytes[10] |= pow2;
            }
            pow2 <<= 1;
        }
        return bytes;
    }

    @Override
    public byte subModeCommandType() {
        return 0x15;
    }

    @Override
    public void loadLocal() {

    }

    @Override
    public void parse(byte[] sub_mode) {
        // Only the first reply byte is read; the rest of the reply is ignored.
        status = BleUtil.unsignedByte(sub_mode[0]);
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    @Override
    public String getAnalyticModeName() {
        String colorName = other ? "other" : UtilColor.getColorName(color);
        return ParamFixedValue.appendOptional("color", colorName);
    }

    @Override
    public byte[] getWriteBytes() {
        // A non-null brightnessSet always wins over mode. The color frame is sent only when mode
        // is 0 and there is no brightness set, and any other mode without brightness gets the
        // segment frame.
        if (mode == 0 && brightnessSet == null) {
            return buildColorBytes();
        } else if (brightnessSet != null) {
            // 17-byte frame with brightness values starting at byte 2 and unused trailing bytes
            // left at zero. A set longer than 15 entries would index past the end.
            byte[] bytes = new byte[17];
            bytes[0] = subModeCommandType();
            bytes[1] = 0x03;
            for (int x = 0; x < brightnessSet.length; x++) {
                int bri = brightnessSet[x];
                // The cast keeps the low 8 bits, so 100 becomes 0x64 and 300 becomes 0x2C.
                bytes[2 + x] = (byte) bri;
            }
            return bytes;
        } else {
            return buildSegmentBytes();
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void saveLocal() {

    }
}
