/*
 * Color sub-mode payload: a main color, an on/off flag and a second color, all in ARGB ints. It
 * writes 8 bytes and parses 7, since replies lack the type byte. Values persist through
 * StorageInfra. The analytics name comes from the main color unless the flag is set.
 */
package com.lanronia.h6105.ble;

import android.graphics.Color;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

/**
 * “<参数> 0x02 <R> <G> <B> <单双色> <R2> <G2> <B2> ”
 */
public class SubModeColor implements ISubMode {
    /**
     * Red by default until ofColor, setColor, loadLocal or parse replaces it.
     */
    private int color= Color.RED;
    /**
     * ARGB int, 0 until set.
     */
    private int secondColor;
    private boolean enabled;

    public static SubModeColor ofColor(int colorArgb) {
        SubModeColor color = new SubModeColor();
        color.color = colorArgb;
        color.enabled = false;
        color.secondColor = 0;
        return color;
    }

    /**
     * All three fields are copied to a new object, so later setter calls on either one don't touch
     * the other.
     */
    public SubModeColor copy() {
        SubModeColor color = new SubModeColor();
        color.secondColor = this.secondColor;
        color.enabled = this.enabled;
        color.color = this.color;
        return color;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public int getColor() {
        return color;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSecondColor(int color) {
        this.secondColor = color;
    }

    @Override
    public String getAnalyticModeName() {
        // With the flag on, the name is always "other". Otherwise UtilColor names the main color.
        String colorStr=enabled?"other": UtilColor.getColorName(color);
        return ParamFixedValue.appendOptional("color",colorStr);
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout: index 0 is the type byte 0x02, 1 to 3 main RGB, 4 the flag (1 or 0), 5 to 7
        // second RGB. A component such as 200 is stored as the signed byte -56.
        byte[] bytes = new byte[8];
        bytes[0] = subModeCommandType();
        int[] colorRgb = UtilColor.toRgbInts(color);
        bytes[1] = (byte) colorRgb[0];
        bytes[2] = (byte) colorRgb[1];
        bytes[3] = (byte) colorRgb[2];
        bytes[4] = (byte) (enabled ? 0x01 : 0x00);
        int[] colorRgb2 = UtilColor.toRgbInts(secondColor);
        bytes[5] = (byte) colorRgb2[0];
        bytes[6] = (byte) colorRgb2[1];
        bytes[7] = (byte) colorRgb2[2];
        return bytes;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void loadLocal() {
        SubModeColor local = StorageInfra.get(SubModeColor.class);
        // With nothing stored, the current values stay as they are.
        if (local == null) return;
        color = local.color;
        enabled = local.enabled;
        secondColor = local.secondColor;
    }

    @Override
    public void parse(byte[] validBytes) {
        // Index 0 is the main red, since replies lack the type byte; the reply needs at least 7
        // bytes. unsignedByte turns the signed byte -56 back into 200 before conversion.
        color = UtilColor.rgbToArgb(BleUtil.unsignedByte(validBytes[0]), BleUtil.unsignedByte(validBytes[1]), BleUtil.unsignedByte(validBytes[2]));
        // Any nonzero flag byte counts as enabled, not only 0x01.
        enabled = validBytes[3] != 0;
        secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(validBytes[4]), BleUtil.unsignedByte(validBytes[5]), BleUtil.unsignedByte(validBytes[6]));
    }

    @Override
    public void saveLocal() {
        // Stores the whole object; loadLocal reads it back by class.
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

}
