/*
 * Color sub-mode state made of a main color, a special flag and a second color. It converts to and
 * from the device's byte layout and can be saved to and loaded from local storage. Callers use
 * copy before changing it, so the instance they hold stays as it was.
 */
package com.lanronia.h6101.ble;

import android.graphics.Color;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {

    /**
     * Defaults: red, not special, second color 0.
     */
    private int mainColor= Color.RED;
    private boolean special;
    private int secondColor;
    public static SubModeColor fromColor(int color){
        SubModeColor subModeColor=new SubModeColor();
        subModeColor.mainColor =color;
        subModeColor.special=false;
        subModeColor.secondColor=0;
        return subModeColor;
    }
    public SubModeColor copy(){
        SubModeColor subModeColor=new SubModeColor();
        subModeColor.secondColor=this.secondColor;
        subModeColor.special=this.special;
        subModeColor.mainColor=this.mainColor;
        return subModeColor;
    }
    public int getSecondColor() {
        return secondColor;
    }

    public int getMainColor() {
        return mainColor;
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
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color",special ? "other" : UtilColor.getColorName(mainColor));
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public byte[] getWriteBytes() {
        // Layout: [type 0x02, R, G, B, special 0/1, R2, G2, B2]. For example, red gives 02 FF 00
        // 00 00 00 00 00, because the cast turns 255 into the byte 0xFF.
        byte[] write = new byte[8];
        write[0] = subModeCommandType();

        int[] rgb = UtilColor.toRgbInts(mainColor);
        write[1] = (byte) rgb[0];
        write[2] = (byte) rgb[1];
        write[3] = (byte) rgb[2];
        write[4] = special ? (byte) 0x01 : (byte) 0x00;

        int[] rgb2 = UtilColor.toRgbInts(secondColor);
        write[5] = (byte) rgb2[0];
        write[6] = (byte) rgb2[1];
        write[7] = (byte) rgb2[2];

        return write;
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
    }

    @Override
    public void loadLocal() {
        // Leaves every field unchanged when nothing has been stored.
        SubModeColor subModeColor = StorageInfra.get(SubModeColor.class);
        if (subModeColor == null) {
            return;
        }
        mainColor = subModeColor.mainColor;
        special = subModeColor.special;
        secondColor= subModeColor.secondColor;
    }

    @Override
    public void parse(byte[] valids) {
        // Expects at least 7 bytes without the type byte, laid out as in getWriteBytes from index
        // 1 on. unsignedByte turns 0xFF back into 255, so red rebuilds as the same ARGB red.
        mainColor= UtilColor.rgbToArgb(BleUtil.unsignedByte(valids[0]),BleUtil.unsignedByte(valids[1]),BleUtil.unsignedByte(valids[2]));
        // Any nonzero byte counts as special, not only 0x01.
        special=valids[3]!=0;
        secondColor= UtilColor.rgbToArgb(BleUtil.unsignedByte(valids[4]),BleUtil.unsignedByte(valids[5]),BleUtil.unsignedByte(valids[6]));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
