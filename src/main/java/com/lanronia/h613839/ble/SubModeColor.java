/*
 * Single-color sub-mode with an optional second color. It builds an 8-byte write command, parses a
 * 7-byte reported payload, names itself for analytics, and saves or restores its three fields
 * through StorageInfra.
 */
package com.lanronia.h613839.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

/**
 * 单一颜色模式
 */
public class SubModeColor implements ISubMode {

    /**
     * ARGB int, default 0xFFFF0000 (opaque red); only its three color channels are sent.
     */
    private int color = 0xFFFF0000;
    /**
     * When true, analytics names the mode "other" instead of the main color's name, and command
     * byte 4 becomes 1.
     */
    private boolean secondColorEnabled;
    private int secondColor;

    public static SubModeColor ofColor(int color) {
        SubModeColor copy = new SubModeColor();
        copy.secondColorEnabled = false;
        copy.secondColor = 0;
        copy.color = color;
        return copy;
    }

    /**
     * Forces the main color to opaque white 0xFFFFFFFF and sets the flag, so the command carries
     * white plus the given second color.
     */
    public static SubModeColor ofSecondColor(int second) {
        SubModeColor copy = new SubModeColor();
        copy.secondColorEnabled = true;
        copy.secondColor = second;
        copy.color = 0xFFFFFFFF;
        return copy;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public int getColor() {
        return color;
    }

    public boolean isSecondColorEnabled() {
        return secondColorEnabled;
    }

    public void setSecondColorEnabled(boolean secondColorEnabled) {
        this.secondColorEnabled = secondColorEnabled;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }


    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", secondColorEnabled ? "other" : UtilColor.getColorName(color));
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout: byte 0 is sub_mode_color (0x02), bytes 1-3 hold the main color channels, byte 4
        // holds the flag as 1 or 0, and bytes 5-7 hold the second color channels. The second color
        // is written even when the flag is 0.
        byte[] bytes = new byte[8];
        bytes[0] = subModeCommandType();
        int[] rgb = UtilColor.toRgbInts(color);
        // The (byte) cast keeps the low 8 bits, so a channel of 255 is stored as -1.
        bytes[1] = (byte) rgb[0];
        bytes[2] = (byte) rgb[1];
        bytes[3] = (byte) rgb[2];
        bytes[4] = secondColorEnabled ? (byte) 1 : (byte) 0;
        rgb = UtilColor.toRgbInts(secondColor);
        bytes[5] = (byte) rgb[0];
        bytes[6] = (byte) rgb[1];
        bytes[7] = (byte) rgb[2];
        return bytes;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void loadLocal() {
        SubModeColor c = StorageInfra.get(SubModeColor.class);
        // If nothing has been stored, all three fields keep their current values.
        if (c == null) {
            return;
        }
        this.color = c.color;
        this.secondColorEnabled = c.secondColorEnabled;
        this.secondColor = c.secondColor;
    }

    @Override
    public void parse(byte[] data) {
        // The payload has no type byte: offsets 0-2 hold the main color, offset 3 the flag (any
        // nonzero value enables it), and offsets 4-6 the second color. At least 7 bytes are
        // needed.
        int r = BleUtil.unsignedByte(data[0]);
        int g = BleUtil.unsignedByte(data[1]);
        int b = BleUtil.unsignedByte(data[2]);
        this.color = UtilColor.rgbToArgb(r, g, b);
        this.secondColorEnabled = data[3] != 0;
        r = BleUtil.unsignedByte(data[4]);
        g = BleUtil.unsignedByte(data[5]);
        b = BleUtil.unsignedByte(data[6]);
        this.secondColor = UtilColor.rgbToArgb(r, g, b);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }
}
