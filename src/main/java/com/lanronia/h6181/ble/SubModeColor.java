/*
 * Color sub-mode: holds a main color, a custom flag and a secondary color, packs them into an
 * 8-byte write, decodes a 7-byte reply and stores them locally. fromColor builds a plain color
 * with no secondary color; fromOther builds a custom one whose main color is fixed and whose
 * secondary color is the one given.
 */
package com.lanronia.h6181.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    private int color = 0xffff0000;
    private boolean custom;
    private int secondaryColor;

    public static SubModeColor fromColor(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.custom = false;
        subModeColor.secondaryColor = 0;
        subModeColor.color = color;
        return subModeColor;
    }

    public static SubModeColor fromOther(int secondColor) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.custom = true;
        subModeColor.secondaryColor = secondColor;
        subModeColor.color = 0xffffffff;
        return subModeColor;
    }

    /**
     * The copy has the same three fields and is independent of this instance, since all three are
     * primitives.
     */
    public SubModeColor copy() {
        SubModeColor psm = new SubModeColor();
        psm.secondaryColor = secondaryColor;
        psm.custom = custom;
        psm.color = color;
        return psm;
    }

    public int getSecondaryColor() {
        return secondaryColor;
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
    public String getAnalyticModeName() {
        // Custom colors are reported as other rather than by color name.
        return ParamFixedValue.appendOptional("color", custom ? "other" : UtilColor.getColorName(color));
    }

    @Override
    public byte[] getWriteBytes() {
        // Write layout: the type byte, main R, G and B, the custom flag as 0x01 or 0x00, then
        // secondary R, G and B.
        byte[] data = new byte[8];
        data[0] = subModeCommandType();
        int[] rgb = UtilColor.toRgbInts(color);
        data[1] = (byte) rgb[0];
        data[2] = (byte) rgb[1];
        data[3] = (byte) rgb[2];
        data[4] = (byte) (custom ? 0x01 : 0x00);
        int[] rgb2 = UtilColor.toRgbInts(secondaryColor);
        data[5] = (byte) rgb2[0];
        data[6] = (byte) rgb2[1];
        data[7] = (byte) rgb2[2];
        return data;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void loadLocal() {
        // Nothing changes when no copy is stored; otherwise all three fields are taken from it.
        SubModeColor color = StorageInfra.get(SubModeColor.class);
        if (color == null) return;
        this.color = color.color;
        this.custom = color.custom;
        this.secondaryColor = color.secondaryColor;
    }

    @Override
    public void parse(byte[] data) {
        // Reads the layout of getWriteBytes without its leading type byte: main color from bytes
        // 0-2, the custom flag from byte 3 (any non-zero value is true) and the secondary color
        // from bytes 4-6, so it needs at least 7 bytes.
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[0]), BleUtil.unsignedByte(data[1]), BleUtil.unsignedByte(data[2]));
        custom = data[3] != 0;
        secondaryColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[4]), BleUtil.unsignedByte(data[5]), BleUtil.unsignedByte(data[6]));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
