/*
 * Solid-color sub-mode state: a current color and brightness, two per-light enable flags, and a
 * list of {color, brightness} slots. It is filled from ten device bytes in parse, from storage in
 * loadLocal, from an encoded string, or by the static factories, and getWriteBytes turns it into a
 * seven-byte command. Mode uses it for any unmatched sub-mode code.
 */
package com.lanronia.pact_tvlightv4.ble;

import android.graphics.Color;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.List;

/**
 * 纯色
 */
public class SubModeColor implements ISubMode {
    public boolean[] enabled = new boolean[2];
    public boolean[] extraEnabled;
    /**
     * Each entry is {color, brightness}; parse and loadLocal append, setColorSlots and setEnabled
     * replace.
     */
    public List<int[]> colorSlots = new ArrayList<>();

    private int color = 0xFFFF0000;
    private int brightness;

    @Override
    public void parse(byte[] values) {
        // Expects at least ten bytes: RGB at 0-2 with a two-byte value at 3-4, then RGB at 5-7
        // with a value at 8-9.
        int red = UtilColor.rgbToArgb(BleUtil.unsignedByte(values[0]), BleUtil.unsignedByte(values[1]),
                BleUtil.unsignedByte(values[2]));
        int value = BleUtil.toShortBigEndian(values[3], values[4]);
        colorSlots.add(new int[]{red, value});
        int tckColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(values[5]), BleUtil.unsignedByte(values[6]),
                BleUtil.unsignedByte(values[7]));
        int tckVal = BleUtil.toShortBigEndian(values[8], values[9]);
        colorSlots.add(new int[]{tckColor, tckVal});
        // color is reset to 0 and brightness is never set here, so saveLocal on a freshly parsed
        // instance stores nothing.
        color = 0;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout: sub-mode code, light mask, R, G, B, then two brightness bytes; for example both
        // lights enabled gives 0x11 in byte 1.
        byte[] data = new byte[7];
        data[0] = subModeCommandType();
        byte val = 1;
        byte val2 = 0x10;
        byte valBoth = (byte) (val | val2);
        byte valNone = 0;
        byte value = enabled[0] && enabled[1] ? valBoth : enabled[0] ? val : enabled[1] ? val2 : valNone;
        data[1] = value;
        int[] rgb = UtilColor.toRgbInts(color);
        data[2] = (byte) rgb[0];
        data[3] = (byte) rgb[1];
        data[4] = (byte) rgb[2];
        byte[] values = BleUtil.intToBytes(brightness, true);
        data[5] = values[0];
        data[6] = values[1];
        return data;
    }

    @Override
    public void loadLocal() {
        SubModeColor self = StorageInfra.get(SubModeColor.class);
        if (self == null) {
            self = new SubModeColor();

        }
        int color = self.color;
        if (color == 0) {
            color = 0xFFFF0000;
        }
        this.color = color;
        brightness = self.brightness;
        enabled = new boolean[]{true, true};
        // Both appended slots hold identical values, since this.color equals the local color by
        // now.
        colorSlots.add(new int[]{color, brightness});
        colorSlots.add(new int[]{this.color, brightness});
    }

    @Override
    public void saveLocal() {
        // Skips only when both are 0; red with brightness 0 is still saved.
        if (color == 0 && brightness == 0) {
            return;
        }
        StorageInfra.put(this);
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    public static ModeController[] createControllers(int[] colors) {
        if (colors == null || colors.length != 2) {
            return null;
        }
        ModeController[] controllers = new ModeController[2];
        for (int i = 0; i < colors.length; i++) {
            int color = colors[i];

            SubModeColor subMode = new SubModeColor();
            subMode.color = color;
            subMode.brightness = 0;
            // Controller i enables only light i; for colors {A, B}, controller 0 gets enabled
            // {true, false}, color A and slots [{A,0},{B,0}]. setEnabled runs while colorSlots is
            // still empty, so it leaves the slots alone and setColorSlots then sets them.
            subMode.setEnabled(new boolean[]{i == 0, i == 1});
            subMode.setColorSlots(colors);

            AbsMode mode = new Mode();
            mode.subMode = subMode;
            controllers[i] = new ModeController(mode);
        }
        return controllers;
    }

    public static SubModeColor fromCode(int code) {
        SubModeColor instance = new SubModeColor();
        instance.setColor(Color.WHITE);
        byte autoEnable = 1;
        // Only when the power plan's first entry equals 1 are brightness set to code and both
        // lights enabled; otherwise the result is white, brightness 0, both lights disabled.
        if (Constant.getPowerPlan(code)[0] == autoEnable) {
            instance.setBrightness(code);
            instance.setEnabled(new boolean[]{true, true});
        }
        return instance;
    }

    public static SubModeColor fromColor(int color) {
        SubModeColor instance = new SubModeColor();
        instance.setColor(color);
        instance.setBrightness(0);
        instance.setEnabled(new boolean[]{true, true});
        return instance;
    }

    public SubModeColor copy() {
        SubModeColor instance = new SubModeColor();
        instance.color = color;
        instance.brightness = brightness;
        // The list and array are shared, not duplicated, so changing slots or flags through the
        // copy also changes the original.
        instance.colorSlots = colorSlots;
        instance.enabled = enabled;
        return instance;
    }


    public void setColorSlots(int[] colors) {
        List<int[]> list = new ArrayList<>();
        // Reads only the first two colors, each with brightness 0; fewer than two entries throws.
        list.add(new int[]{colors[0], 0});
        list.add(new int[]{colors[1], 0});
        this.colorSlots = list;
    }

    public void setEnabled(boolean[] enabled) {
        this.enabled = enabled;
        if (colorSlots == null || colorSlots.isEmpty()) {
            return;
        }
        // Overwrites each enabled slot with the current color and brightness; enabled needs two
        // entries, and the list two slots when enabled[1] is true.
        if (enabled[0]) {
            colorSlots.set(0, new int[]{color, brightness});
        }
        if (enabled[1]) {
            colorSlots.set(1, new int[]{color, brightness});
        }
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public List<int[]> getColorSlots() {
        return colorSlots;
    }

    public int getBrightness() {
        return brightness;
    }

    public boolean[] getEnabled() {
        return enabled;
    }

    public boolean[] getExtraEnabled() {
        return extraEnabled;
    }

    public int getColor() {
        return color;
    }

    public void setFromEncoded(String color) {
        // The decoded payload needs at least seven bytes: RGB at 2-4 and brightness at 5-6.
        byte[] array = Encode.decodeBytes(color);
        byte[] validBytes = BleUtil.extractPayload(array);
        byte red = validBytes[2];
        byte green = validBytes[3];
        byte blue = validBytes[4];

        this.color = UtilColor.rgbToArgb(BleUtil.unsignedByte(red), BleUtil.unsignedByte(green), BleUtil.unsignedByte(blue));

        byte plIdV = validBytes[5];
        byte plIdK = validBytes[6];
        brightness = BleUtil.toShortBigEndian(plIdV, plIdK);
    }
}
