/*
 * Color sub-mode holding a main color, a special flag and a second color. It converts them to and
 * from the device's byte form and keeps them in local storage. fromColor gives a plain color with
 * special off. fromSecondColor turns special on, sets the main color to 0xFFFFFFFF and carries the
 * given second color. Analytics report a special color as other instead of a color name.
 */
package com.lanronia.h6185.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

/**
 * 彩光模式解释
 */
public class SubModeColor implements ISubMode {
    /**
     * Default main color, kept until a factory, parse or loadLocal overwrites it.
     */
    private int color = 0xFFFF0000;
    private boolean special;
    private int secondColor;

    public int getSecondColor() {
        return secondColor;
    }

    public static SubModeColor fromColor(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setSpecial(false);
        subModeColor.setSecondColor(0);
        subModeColor.setColor(color);
        return subModeColor;
    }

    public static SubModeColor fromSecondColor(int secondColor) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setSpecial(true);
        subModeColor.setSecondColor(secondColor);
        subModeColor.setColor(0xFFFFFFFF);
        return subModeColor;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }


    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public byte[] getWriteBytes() {
        // Eight bytes: the command type, three main color bytes, the special byte (1 or 0), then
        // three second color bytes. For example, fromSecondColor sets byte 4 to 1.
        byte[] bytes = new byte[8];
        int index = 0;
        bytes[index++] = subModeCommandType();
        int[] rgb = UtilColor.toRgbInts(getColor());
        bytes[index++] = (byte) rgb[0];
        bytes[index++] = (byte) rgb[1];
        bytes[index++] = (byte) rgb[2];

        bytes[index++] = special ? (byte) 1 : 0;
        int[] rgb2 = UtilColor.toRgbInts(getSecondColor());
        bytes[index++] = (byte) rgb2[0];
        bytes[index++] = (byte) rgb2[1];
        bytes[index++] = (byte) rgb2[2];
        return bytes;
    }

    @Override
    public void parse(byte[] value) {
        // Expects seven bytes without the leading command type: bytes 0 to 2 are the main color,
        // byte 3 is special (any nonzero value is true) and bytes 4 to 6 are the second color. A
        // shorter array throws ArrayIndexOutOfBoundsException.
        int index = 0;
        int red = BleUtil.unsignedByte(value[index++]);
        int green = BleUtil.unsignedByte(value[index++]);
        int blue = BleUtil.unsignedByte(value[index++]);
        color = UtilColor.rgbToArgb(red, green, blue);

        special = value[index++] != 0;
        red = BleUtil.unsignedByte(value[index++]);
        green = BleUtil.unsignedByte(value[index++]);
        blue = BleUtil.unsignedByte(value[index]);
        secondColor = UtilColor.rgbToArgb(red, green, blue);
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", isSpecial() ? "other" : UtilColor.getColorName(getColor()));
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, the current values stay unchanged.
        SubModeColor subModeColor = StorageInfra.get(SubModeColor.class);
        if (subModeColor == null) return;
        this.color = subModeColor.color;
        this.special = subModeColor.special;
        this.secondColor = subModeColor.secondColor;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
