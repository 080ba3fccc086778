/*
 * Color sub-mode: a main color, a 16-bit brightness and a secondary color. It is built from a
 * plain color, a power-plan code or received bytes, and written back as a 9-byte frame. The layout
 * read by fromBytes and parse is the write layout without the leading type byte: RGB at 0 to 2,
 * brightness big-endian at 3 and 4, and secondary RGB at 5 to 7. saveLocal and loadLocal
 * round-trip all three fields through StorageInfra.
 */
package com.lanronia.bulblightv3.ble;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    /**
     * 颜色
     */
    public int color = 0xFFFFFFFF;
    /**
     * 亮度
     */
    public int brightness;
    /**
     * 辅色
     */
    public int secondaryColor;

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    public static SubModeColor fromColor(int color) {
        SubModeColor subMode = new SubModeColor();
        subMode.secondaryColor = 0;
        subMode.brightness = 0;
        subMode.color = color;
        return subMode;
    }

    /**
     * The color is always white. Brightness and secondary color come from the plan only when its
     * first entry is 1; otherwise both stay 0.
     */
    public static SubModeColor fromCode(int code) {
        SubModeColor subMode = new SubModeColor();
        subMode.color = UtilColor.getWhite();
        int[] powerPlans = Constant.getPowerPlan(code);
        if (powerPlans[0] == 1) {
            subMode.brightness = powerPlans[1];
            subMode.secondaryColor = powerPlans[2];
        }
        return subMode;
    }

    public static ISubMode fromBytes(byte[] subModeValidBytes) {
        int color = UtilColor.rgbToArgb(BleUtil.unsignedByte(subModeValidBytes[0]), BleUtil.unsignedByte(subModeValidBytes[1]), BleUtil.unsignedByte(subModeValidBytes[2]));
        // Combined as a signed short: bytes 0x01, 0x2C give 300, while a first byte of 0x80 or
        // more gives a negative value.
        short brightness = BleUtil.toShortBigEndian(subModeValidBytes[3], subModeValidBytes[4]);
        int secondaryColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(subModeValidBytes[5]), BleUtil.unsignedByte(subModeValidBytes[6]), BleUtil.unsignedByte(subModeValidBytes[7]));
        SubModeColor subMode = new SubModeColor();
        subMode.color = color;
        subMode.brightness = brightness;
        subMode.secondaryColor = secondaryColor;
        return subMode;
    }

    @Override
    public void loadLocal() {
        SubModeColor colorCache = StorageInfra.get(SubModeColor.class);
        // With nothing stored, the current values are kept.
        if (colorCache == null) {
            return;
        }
        this.color = colorCache.color;
        this.brightness = colorCache.brightness;
        this.secondaryColor = colorCache.secondaryColor;
    }

    public SubModeColor copy() {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = color;
        subModeColor.brightness = brightness;
        subModeColor.secondaryColor = secondaryColor;
        return subModeColor;
    }

    @Override
    public void parse(byte[] writeValidBytes) {
        // Same decoding as fromBytes, applied to this instance; at least 8 bytes are needed.
        this.color = UtilColor.rgbToArgb(BleUtil.unsignedByte(writeValidBytes[0]), BleUtil.unsignedByte(writeValidBytes[1]), BleUtil.unsignedByte(writeValidBytes[2]));
        short brightness = BleUtil.toShortBigEndian(writeValidBytes[3], writeValidBytes[4]);
        this.brightness = brightness;
        int secondaryColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(writeValidBytes[5]), BleUtil.unsignedByte(writeValidBytes[6]), BleUtil.unsignedByte(writeValidBytes[7]));
        this.secondaryColor = secondaryColor;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] subModeWriteBytes = new byte[9];
        subModeWriteBytes[0] = subModeCommandType();
        int[] colorRgb = UtilColor.toRgbInts(this.color);
        subModeWriteBytes[1] = (byte) colorRgb[0];
        subModeWriteBytes[2] = (byte) colorRgb[1];
        subModeWriteBytes[3] = (byte) colorRgb[2];
        // Only the first two bytes from BleUtil.intToBytes are sent, at positions 4 and 5.
        byte[] brightnessByteArray = BleUtil.intToBytes(this.brightness, true);
        subModeWriteBytes[4] = brightnessByteArray[0];
        subModeWriteBytes[5] = brightnessByteArray[1];
        int[] secondaryColorRgb = UtilColor.toRgbInts(this.secondaryColor);
        subModeWriteBytes[6] = (byte) secondaryColorRgb[0];
        subModeWriteBytes[7] = (byte) secondaryColorRgb[1];
        subModeWriteBytes[8] = (byte) secondaryColorRgb[2];
        return subModeWriteBytes;
    }

    @Override
    public String getAnalyticModeName() {
        // The analytics name pairs "color" with UtilColor's name for the main color.
        return ParamFixedValue.appendOptional(
                "color",
                UtilColor.getColorName(color));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
