/*
 * Models a solid-colour sub-mode across 15 segments and turns it into the byte payload written
 * over BLE. createUniform sets one colour on every segment. buildControllers instead groups a
 * 15-entry colour array by equal colour, so each distinct colour becomes one ModeController
 * carrying its own segment mask, followed by one GradualController. getWriteBytes packs the
 * colour's RGB and the mask into eight bytes, while parse only reads back a status byte that isOn
 * tests.
 */
package com.lanronia.h612526.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.ISubMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubModeColor implements ISubMode {

    private int color = 0;
    private int status = 0;
    /**
     * Segment mask; getWriteBytes reads indices 0 to 14, so the array must stay at least 15 long.
     */
    public boolean[] enabledSegments = new boolean[15];

    public int[] colors;


    public static SubModeColor createUniform(int rgb) {
        SubModeColor sub = new SubModeColor();
        sub.color = rgb;
        int[] colors = new int[sub.enabledSegments.length];
        for (int i = 0; i < colors.length; i++) {
            sub.enabledSegments[i] = true;
            colors[i] = rgb;
        }
        sub.colors = colors;
        return sub;
    }

    /**
     * 将多individualColor,合并成多个SubModeColor,每一个单独发送一个.
     */
    public static AbsSingleController[] buildControllers(int[] individualColor, boolean fill) {
        // Only an exact 15-entry input is handled; any other length returns null, so callers must
        // check before using the result.
        if (individualColor.length != 15) return null;
        // Maps each distinct colour to the segment indices holding it; for example red, red, blue
        // in the first three slots gives red -> [0, 1] and blue -> [2, ...].
        Map<Integer, List<Integer>> colorsGroup = new HashMap<>();
        for (int i = 0; i < individualColor.length; i++) {
            int rgbColor = individualColor[i];
            List<Integer> list = colorsGroup.get(rgbColor);
            if (list == null) list = new ArrayList<>();
            list.add(i);
            colorsGroup.put(rgbColor, list);
        }
        // One slot per distinct colour plus a last slot for the GradualController; with all 15
        // colours equal the array has 2 entries.
        AbsSingleController[] controllers = new AbsSingleController[colorsGroup.size() + 1];
        int i = 0;
        // HashMap iteration order is unspecified, so the order of the colour commands can vary;
        // only the GradualController's last position is fixed.
        for (int rgbColor : colorsGroup.keySet()) {
            SubModeColor subModeColor = new SubModeColor();
            subModeColor.color = rgbColor;
            subModeColor.enabledSegments = new boolean[15];
            List<Integer> group = colorsGroup.get(rgbColor);
            if (group == null || group.size() == 0) {
                continue;
            }
            for (int s : group) {
                subModeColor.enabledSegments[s] = true;
            }
            // Every controller gets a reference to the same input array.
            subModeColor.colors = individualColor;
            Mode mode = new Mode();
            mode.subMode = subModeColor;
            controllers[i] = new ModeController(mode);
            i++;
        }
        int append = 0;
        // fill selects argument 1 instead of 0 for the closing GradualController.
        if (fill) {
            append = 1;
        }
        controllers[i] = new GradualController(append);
        return controllers;
    }

    public int getStatus() {
        return status;
    }

    public int getColor() {
        return color;
    }

    public boolean isOn() {
        return status != 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String getAnalyticModeName() {
        String colorName = UtilColor.getColorName(color);
        return ParamFixedValue.appendOptional("color", colorName);
    }

    @Override
    public byte subModeCommandType() {
        return 0x0b;
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout is type byte, R, G, B, then two mask bytes; bytes 6 and 7 stay zero.
        byte[] values = new byte[8];
        values[0] = subModeCommandType();
        int[] rgb = UtilColor.toRgbInts(color);
        values[1] = (byte) rgb[0];
        values[2] = (byte) rgb[1];
        values[3] = (byte) rgb[2];
        // 前8路
        values[4] = 0;
        // Segment i sets bit i of byte 4; for example segments 0 and 2 enabled give 0x05.
        int bit = 0x01;
        for (int i = 0; i < 8; i++) {
            boolean enabled = enabledSegments[i];
            if (enabled) {
                values[4] |= bit;
            }
            bit <<= 1;
        }
        // 后7路
        values[5] = 0;
        bit = 0x01;
        // Segments 8 to 14 map to bits 0 to 6 of byte 5, so bit 7 is always clear.
        for (int i = 8; i < 15; i++) {
            boolean enabled = enabledSegments[i];
            if (enabled) {
                values[5] |= bit;
            }
            bit <<= 1;
        }

        return values;
    }

    @Override
    public void loadLocal() {
    }

    @Override
    public void saveLocal() {
    }

    @Override
    public void parse(byte[] network) {
        // Only the first byte is read, as an unsigned status; colour and mask are left unchanged.
        status = BleUtil.unsignedByte(network[0]);
    }

}
