/*
 * Colour sub-mode state: a main colour, an effect code and a second colour. It packs them into the
 * device write payload, unpacks them from a reported payload and keeps them in local storage. The
 * factories build either a plain colour or an effect looked up by its code.
 */
package com.lanronia.carlightv1.ble;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    /**
     * Defaults to opaque red in ARGB until a factory, parse or loadLocal replaces it.
     */
    private int color = 0xFFFF0000;
    private int effectCode;
    private int secondColor;

    public static SubModeColor ofEffect(int effectCode) {
        SubModeColor c = new SubModeColor();
        c.color = 0xFFff_FF_FF;
        int[] ints = Constant.getPowerPlan(effectCode);
        // The first entry of getPowerPlan acts as a switch. Only when it is 1 are the second
        // colour (entry 2) and the effect code kept; otherwise both stay 0 and only the white main
        // colour is sent.
        if (ints[0] == 1) {
            c.secondColor = ints[2];
            c.effectCode = effectCode;
        }
        return c;
    }

    public static SubModeColor ofColor(int color) {
        SubModeColor c = new SubModeColor();
        c.color = color;
        c.effectCode = 0;
        c.secondColor = 0;
        return c;
    }

    public SubModeColor copy() {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.secondColor = this.secondColor;
        subModeColor.effectCode = this.effectCode;
        subModeColor.color = this.color;
        return subModeColor;
    }

    public int getEffectCode() {
        return effectCode;
    }

    public int getColor() {
        return color;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    public void setEffectCode(int effectCode) {
        this.effectCode = effectCode;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    @Override
    public byte[] getWriteBytes() {
        // Nine bytes: the type, main R G B, the two effect-code bytes in the order intToBytes
        // gives with true, then second R G B. Example: colour 0xFF00FF00 with no effect gives
        // type, 0, 255 (as byte -1), 0, two effect bytes, 0, 0, 0.
        byte[] bytes = new byte[9];
        bytes[0] = subModeCommandType();
        int[] ints = UtilColor.toRgbInts(color);
        bytes[1] = (byte) ints[0];
        bytes[2] = (byte) ints[1];
        bytes[3] = (byte) ints[2];
        byte[] bytes1 = BleUtil.intToBytes(effectCode, true);
        bytes[4] = bytes1[0];
        bytes[5] = bytes1[1];
        int[] ints1 = UtilColor.toRgbInts(secondColor);
        bytes[6] = (byte) ints1[0];
        bytes[7] = (byte) ints1[1];
        bytes[8] = (byte) ints1[2];
        return bytes;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void loadLocal() {
        SubModeColor storageColor = StorageInfra.get(SubModeColor.class);
        // With nothing stored, the current values are kept.
        if (storageColor == null) return;
        this.color = storageColor.color;
        this.effectCode = storageColor.effectCode;
        this.secondColor = storageColor.secondColor;
    }

    @Override
    public void parse(byte[] bytes) {
        // Each field sits one index lower than in getWriteBytes, so the array starts after the
        // type byte, and at least eight bytes are needed.
        this.color = UtilColor.rgbToArgb(BleUtil.unsignedByte(bytes[0]),
                BleUtil.unsignedByte(bytes[1]),
                BleUtil.unsignedByte(bytes[2]));
        this.effectCode = BleUtil.toShortBigEndian(bytes[3], bytes[4]);
        this.secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(bytes[5]),
                BleUtil.unsignedByte(bytes[6]),
                BleUtil.unsignedByte(bytes[7]));

    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
