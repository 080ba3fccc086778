/*
 * Color sub mode of the light: one ARGB color, a custom flag and a second color. getWriteBytes
 * sends it as eight bytes, parse reads it back from a seven-byte payload, StorageInfra persists
 * it, and getAnalyticModeName names it for analytics.
 */
package com.lanronia.h6127.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    private boolean custom;
    private int secondColor;
    /**
     * Defaults to opaque red until a factory, setter, parse or loadLocal replaces it.
     */
    private int color = 0xffff0000;

    public static SubModeColor fromColor(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.custom = false;
        subModeColor.secondColor = 0;
        subModeColor.color = color;
        return subModeColor;
    }

    public static SubModeColor fromCustom(int second) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.custom = true;
        subModeColor.secondColor = second;
        // Custom mode fixes the main color to opaque white and carries the chosen value as
        // secondColor.
        subModeColor.color = 0xffffffff;
        return subModeColor;
    }

    public SubModeColor copy() {
        SubModeColor subMode = new SubModeColor();
        subMode.secondColor = secondColor;
        subMode.custom = custom;
        subMode.color = color;
        return subMode;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public int getColor() {
        return color;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public void parse(byte[] bytes) {
        // The payload has no sub mode byte, so each field sits one index lower than in
        // getWriteBytes; parse needs at least seven bytes.
        this.color = UtilColor.rgbToArgb(BleUtil.unsignedByte(bytes[0]),BleUtil.unsignedByte( bytes[1]), BleUtil.unsignedByte(bytes[2]));
        this.custom = bytes[3] != 0;
        this.secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(bytes[4]), BleUtil.unsignedByte(bytes[5]), BleUtil.unsignedByte(bytes[6]));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout: sub mode, color rgb, custom flag, second color rgb
        byte[] bytes = new byte[8];
        bytes[0] = subModeCommandType();
        int[] array = UtilColor.toRgbInts(color);
        bytes[1] =(byte) array[0];
        bytes[2] = (byte)array[1];
        bytes[3] =(byte) array[2];
        // Alpha is dropped, since only the three rgb components of each color are written; the
        // flag byte is 1 only when custom is set.
        bytes[4] = custom ? (byte) 0x01 : (byte) 0x00;
        array = UtilColor.toRgbInts(secondColor);
        bytes[5] = (byte)array[0];
        bytes[6] = (byte)array[1];
        bytes[7] = (byte)array[2];
        return bytes;
    }

    public void setSecondColor(int i) {
        this.secondColor = i;
    }

    public void setColor(int i) {
        this.color = i;
    }

    @Override
    public void loadLocal() {
        SubModeColor subModeColor = StorageInfra.get(SubModeColor.class);
        // With nothing stored, the current values stay unchanged.
        if (null == subModeColor) return;
        this.color = subModeColor.color;
        this.custom = subModeColor.custom;
        this.secondColor = subModeColor.secondColor;
    }

    @Override
    public String getAnalyticModeName() {
        // Every custom color is reported as other; a plain color uses its color name.
        return ParamFixedValue.appendOptional("color", custom ? "other" : UtilColor.getColorName(color));
    }
}
