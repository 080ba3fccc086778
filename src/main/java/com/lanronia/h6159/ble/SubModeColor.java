/*
 * Holds a colour sub-mode: a main colour, an optional second colour, and a multi flag. It converts
 * them to and from the 8-byte write form and the 7-byte reply form. State can be saved and loaded
 * through StorageInfra, with one stored instance per class.
 */
package com.lanronia.h6159.ble;

import android.graphics.Color;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    /**
     * Red by default, so a new instance with nothing loaded or parsed writes red.
     */
    private int color = Color.RED;
    private int secondColor;
    private boolean multi;

    /**
     * Builds a single-colour mode: multi is false and secondColor is 0.
     */
    public static SubModeColor ofColor(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.multi = false;
        subModeColor.secondColor = 0;
        subModeColor.color = color;
        return subModeColor;
    }

    public SubModeColor copy() {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.secondColor = secondColor;
        subModeColor.multi = multi;
        subModeColor.color = color;
        return subModeColor;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public int getColor() {
        return color;
    }

    public boolean isMulti() {
        return multi;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    @Override
    public String getAnalyticModeName() {
        // Any multi-colour state is reported as "other" rather than by a colour name.
        String name = multi ? "other" : UtilColor.getColorName(color);
        return ParamFixedValue.appendOptional("color", name);
    }

    /**
     * Layout: [command 2, r, g, b, multi 0 or 1, r2, g2, b2]. For Color.RED with nothing else set,
     * each component is cast to a byte, giving the command 2, then 0xFF, 0, 0, then 0, and three
     * bytes for secondColor 0.
     */
    @Override
    public byte[] getWriteBytes() {
        byte[] values = new byte[8];
        values[0] = subModeCommandType();
        int[] ints = UtilColor.toRgbInts(color);
        values[1] = (byte) ints[0];
        values[2] = (byte) ints[1];
        values[3] = (byte) ints[2];
        values[4] = multi ? (byte) 0x01 : 0x00;
        ints = UtilColor.toRgbInts(secondColor);
        values[5] = (byte) ints[0];
        values[6] = (byte) ints[1];
        values[7] = (byte) ints[2];
        return values;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, the current values are left unchanged.
        SubModeColor subModeColor = StorageInfra.get(SubModeColor.class);
        if (subModeColor == null) {
            return;
        }
        color = subModeColor.color;
        multi = subModeColor.multi;
        secondColor = subModeColor.secondColor;
    }

    @Override
    public void parse(byte[] sub) {
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(sub[0]), BleUtil.unsignedByte(sub[1]), BleUtil.unsignedByte(sub[2]));
        multi = sub[3] != 0;
        secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(sub[4]), BleUtil.unsignedByte(sub[5]), BleUtil.unsignedByte(sub[6]));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
