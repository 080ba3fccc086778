/*
 * Color sub mode, command type 0x02, holding a main color, an "other" flag and a second color.
 * getWriteBytes turns these into an 8-byte frame and parse reads them back from a device reply.
 * loadLocal and saveLocal round-trip the whole object through StorageInfra. The two factories
 * build either a plain main-color variant or an "other" variant driven by the second color.
 */
package com.lanronia.h6119.ble;

import android.graphics.Color;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    private int color = Color.RED;
    private boolean other;
    private int secondColor;

    public static SubModeColor ofColor(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.other = false;
        subModeColor.secondColor = 0;
        subModeColor.color = color;
        return subModeColor;
    }

    /**
     * The "other" variant always sets the flag, forces the main color to white and takes its color
     * from secondColor.
     */
    public static SubModeColor ofSecondColor(int secondColor) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.other = true;
        subModeColor.secondColor = secondColor;
        subModeColor.color = Color.WHITE;
        return subModeColor;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public int getColor() {
        return color;
    }

    public boolean isOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    @Override
    public String getAnalyticModeName() {
        // Analytics use the fixed name "other" whenever the flag is set, so the white main color
        // of that variant is never reported.
        String colorName = other ? "other" : UtilColor.getColorName(color);
        return ParamFixedValue.appendOptional("color", colorName);
    }

    @Override
    public byte[] getWriteBytes() {
        // Frame layout is [type, R, G, B, other flag, R2, G2, B2]. For example, a variant from
        // ofSecondColor has 0x02 at byte 0 and 1 at byte 4.
        byte[] bytes = new byte[8];
        bytes[0] = subModeCommandType();
        int[] rgb = UtilColor.toRgbInts(color);
        bytes[1] = (byte) rgb[0];
        bytes[2] = (byte) rgb[1];
        bytes[3] = (byte) rgb[2];
        bytes[4] = (byte) (other ? 1 : 0);
        int[] secondRgb = UtilColor.toRgbInts(this.secondColor);
        bytes[5] = (byte) secondRgb[0];
        bytes[6] = (byte) secondRgb[1];
        bytes[7] = (byte) secondRgb[2];
        return bytes;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public byte subModeCommandType() {
        return 0x02;
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, the current fields stay as they are: red, flag off, second color
        // 0.
        SubModeColor subModeColor = StorageInfra.get(SubModeColor.class);
        if (subModeColor == null) {
            return;
        }
        this.color = subModeColor.color;
        this.other = subModeColor.other;
        this.secondColor = subModeColor.secondColor;
    }

    @Override
    public void parse(byte[] sub_mode) {
        // Reply offsets are one lower than in the write frame because there is no type byte. The
        // main RGB is at 0-2, the flag at 3 and the second RGB at 4-6, so the array needs at least
        // 7 bytes.
        int r = BleUtil.unsignedByte(sub_mode[0]);
        int g = BleUtil.unsignedByte(sub_mode[1]);
        int b = BleUtil.unsignedByte(sub_mode[2]);
        this.color = UtilColor.rgbToArgb(r, g, b);

        this.other = sub_mode[3] != 0;
        r = BleUtil.unsignedByte(sub_mode[4]);
        g = BleUtil.unsignedByte(sub_mode[5]);
        b = BleUtil.unsignedByte(sub_mode[6]);
        this.secondColor = UtilColor.rgbToArgb(r, g, b);
    }

    @Override
    public void saveLocal() {
        // Stores the whole object, which loadLocal reads back by class.
        StorageInfra.put(this);
    }
}
