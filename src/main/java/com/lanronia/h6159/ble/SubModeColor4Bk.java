/*
 * Holds the colour sub-mode variant with command 0x0d: a main colour, a two-byte extra code and a
 * second colour. It encodes them as 9 bytes and parses 8. A power code can set up the mode through
 * Constant.getPowerPlan. State is saved and loaded per class through StorageInfra.
 */
package com.lanronia.h6159.ble;

import android.graphics.Color;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor4Bk implements ISubMode {
    private int color = Color.RED;
    private int secondColor;
    private int extra;

    /**
     * Always starts from white. When the plan's first entry is 1, the plan's third entry becomes
     * secondColor and the power code is kept in extra. Otherwise extra and secondColor stay 0.
     */
    public static SubModeColor4Bk fromCode(int powerCode) {
        SubModeColor4Bk subModeColor = new SubModeColor4Bk();
        subModeColor.color = Color.WHITE;
        int[] ints = Constant.getPowerPlan(powerCode);
        if (ints[0] == 1) {
            subModeColor.secondColor = ints[2];
            subModeColor.extra = powerCode;
        }
        return subModeColor;
    }

    /**
     * Plain colour: extra 0 and secondColor 0.
     */
    public static SubModeColor4Bk ofColor(int color) {
        SubModeColor4Bk subModeColor = new SubModeColor4Bk();
        subModeColor.color = color;
        subModeColor.extra = 0x00;
        subModeColor.secondColor = 0;
        return subModeColor;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    /**
     * Layout: [0x0d, r, g, b, extra as two bytes, r2, g2, b2]. parse reads those two bytes as a
     * big-endian short.
     */
    @Override
    public byte[] getWriteBytes() {
        byte[] values = new byte[9];
        values[0] = subModeCommandType();
        int[] ints = UtilColor.toRgbInts(color);
        values[1] = (byte) ints[0];
        values[2] = (byte) ints[1];
        values[3] = (byte) ints[2];
        byte[] bytes = BleUtil.intToBytes(extra, true);
        values[4] = bytes[0];
        values[5] = bytes[1];
        ints = UtilColor.toRgbInts(secondColor);
        values[6] = (byte) ints[0];
        values[7] = (byte) ints[1];
        values[8] = (byte) ints[2];
        return values;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color_4_bk;
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, the current values are kept.
        SubModeColor4Bk subModeColor = StorageInfra.get(SubModeColor4Bk.class);
        if (subModeColor == null) {
            return;
        }
        color = subModeColor.color;
        extra = subModeColor.extra;
        secondColor = subModeColor.secondColor;
    }

    @Override
    public void parse(byte[] sub) {
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(sub[0]), BleUtil.unsignedByte(sub[1]), BleUtil.unsignedByte(sub[2]));
        extra = BleUtil.toShortBigEndian(sub[3], sub[4]);
        secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(sub[5]), BleUtil.unsignedByte(sub[6]), BleUtil.unsignedByte(sub[7]));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
