/*
 * Color sub-mode for the light with a main color, a two-byte speed and a second color. It is
 * turned into a 9-byte write frame, filled from 8 bytes of reply data, and saved and restored as a
 * whole object through StorageInfra. Factories build either a plain color, with speed and second
 * color at zero, or a white preset taken from a power plan.
 */
package com.lanronia.tvlightv1.ble;

import android.graphics.Color;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    private int color = Color.RED;
    private int speed = 0;
    private int secondColor = 0;

    /**
     * Starts as white; only when the plan's values[0] is 1 does it take values[2] as the second
     * color and the plan number itself as the speed, otherwise both stay 0.
     */
    public static SubModeColor fromPreset(int plan) {
        SubModeColor mode = new SubModeColor();
        mode.color = Color.WHITE;
        int[] values = Constant.getPowerPlan(plan);
        if (values[0] == 1) {
            mode.secondColor = values[2];
            mode.speed = plan;
        }
        return mode;
    }

    public static SubModeColor ofColor(int color) {
        SubModeColor mode = new SubModeColor();
        mode.color = color;
        // 颜色模式只有color可用
        mode.speed = 0;
        mode.secondColor = 0;
        return mode;
    }

    public SubModeColor copy() {
        SubModeColor subMode = new SubModeColor();
        subMode.secondColor = this.secondColor;
        subMode.speed = this.speed;
        subMode.color = this.color;
        return subMode;
    }

    public int getColor() {
        return color;
    }

    public int getSpeed() {
        return speed;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    public String getAnalyticModeName() {
        String colorName = UtilColor.getColorName(color);
        return ParamFixedValue.appendOptional("color", colorName);
    }

    @Override
    public void parse(byte[] subModeValidData) {
        // Reads 8 bytes: RGB at 0-2, speed from bytes 3 and 4 via toShortBigEndian, and the second
        // RGB at 5-7; a shorter array throws.
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(subModeValidData[0]), BleUtil.unsignedByte(subModeValidData[1]), BleUtil.unsignedByte(subModeValidData[2]));
        speed = BleUtil.toShortBigEndian(subModeValidData[3], subModeValidData[4]);
        secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(subModeValidData[5]), BleUtil.unsignedByte(subModeValidData[6]), BleUtil.unsignedByte(subModeValidData[7]));
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout is command type, RGB, two speed bytes, then second RGB, 9 bytes in all, so
        // bytes[0] is 0x0d for this mode.
        byte[] bytes = new byte[1 + 3 + 2 + 3];
        bytes[0] = subModeCommandType();
        int[] rgbs = UtilColor.toRgbInts(color);
        bytes[1] = (byte) rgbs[0];
        bytes[2] = (byte) rgbs[1];
        bytes[3] = (byte) rgbs[2];
        // 速度 2字节
        byte[] speedBytes = BleUtil.intToBytes(speed, true);
        bytes[4] = speedBytes[0];
        bytes[5] = speedBytes[1];
        int[] color2s = UtilColor.toRgbInts(secondColor);
        bytes[6] = (byte) color2s[0];
        bytes[7] = (byte) color2s[1];
        bytes[8] = (byte) color2s[2];
        return bytes;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public void loadLocal() {
        // When nothing is stored the current values stay as they are; otherwise all three fields
        // are copied from the stored object.
        SubModeColor subModeColor = StorageInfra.get(SubModeColor.class);
        if (subModeColor == null) {
            return;
        }
        this.color = subModeColor.color;
        this.speed = subModeColor.speed;
        this.secondColor = subModeColor.secondColor;
    }
}
