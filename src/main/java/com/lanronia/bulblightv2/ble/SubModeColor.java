/*
 * Color sub-mode holding a main color, a brightness and a second color. parse reads eight bytes
 * laid out as RGB, a two-byte brightness and a second RGB, and getWriteBytes writes the same
 * layout after the sub_mode_color type byte. A color of -1 marks no main color, and saveLocal and
 * loadLocal keep all three fields in StorageInfra.
 */
package com.lanronia.bulblightv2.ble;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    private int color;
    private int brightness;
    private int secondColor;

    public static SubModeColor fromDeviceColor(int color) {
        SubModeColor subModeColor = new SubModeColor();
        // The main color is left at -1. The other fields are set only when the first entry of
        // Constant.getPowerPlan is 1: the plan's third entry becomes the second color and the
        // input itself becomes the brightness.
        subModeColor.color = -1;
        int[] powerPlan = Constant.getPowerPlan(color);
        if (powerPlan[0] == 1) {
            subModeColor.secondColor = powerPlan[2];
            subModeColor.brightness = color;
        }
        return subModeColor;
    }

    public static SubModeColor fromColor(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = color;
        subModeColor.brightness = 0;
        subModeColor.secondColor = 0;
        return subModeColor;
    }

    public SubModeColor() {
        this.color = -1;
    }

    /**
     * Returns a separate instance with the same three values, so changing the copy leaves this one
     * unchanged.
     */
    public SubModeColor copy() {
        SubModeColor copy = new SubModeColor();
        copy.secondColor = this.secondColor;
        copy.brightness = this.brightness;
        copy.color = this.color;
        return copy;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getColor() {
        return color;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void parse(byte[] rawData) {
        // Layout read here: [0..2] main RGB, [3..4] brightness, [5..7] second RGB, so rawData must
        // hold at least eight bytes.
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(rawData[0]), BleUtil.unsignedByte(rawData[1]), BleUtil.unsignedByte(rawData[2]));
        brightness = BleUtil.toShortBigEndian(rawData[3], rawData[4]);
        secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(rawData[5]), BleUtil.unsignedByte(rawData[6]), BleUtil.unsignedByte(rawData[7]));
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public byte[] getWriteBytes() {
        // Nine bytes: type 13 at [0], main RGB at [1..3], brightness at [4..5], second RGB at
        // [6..8]; only the first two bytes from intToBytes are used.
        byte[] data = new byte[9];
        data[0] = subModeCommandType();
        int[] ints = UtilColor.toRgbInts(color);
        data[1] = (byte) ints[0];
        data[2] = (byte) ints[1];
        data[3] = (byte) ints[2];
        byte[] bytes1 = BleUtil.intToBytes(brightness, true);
        data[4] = bytes1[0];
        data[5] = bytes1[1];
        int[] ints1 = UtilColor.toRgbInts(secondColor);
        data[6] = (byte) ints1[0];
        data[7] = (byte) ints1[1];
        data[8] = (byte) ints1[2];
        return data;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color",UtilColor.getColorName(color));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        SubModeColor subModeColor = StorageInfra.get(SubModeColor.class);
        // With nothing stored, the fields keep their current values.
        if (subModeColor == null) return;
        this.color = subModeColor.color;
        this.brightness = subModeColor.brightness;
        this.secondColor = subModeColor.secondColor;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
