/*
 * Music sub-mode with a level clamped to 0–99 and an optional color. It encodes to a 3-byte
 * command without color or a 6-byte one with color, parses the same fields back, and persists
 * itself through StorageInfra.
 */
package com.lanronia.h6114.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements  ISubMode {
    /**
     * Defaults are level 99, the top of the allowed range, and opaque red.
     */
    private int level = 99, color = 0xffff0000;
    private boolean noColor;// false: the command carries a color
    public SubModeMusic copy(){
        SubModeMusic subModeMusic=new SubModeMusic();
        subModeMusic.level=this.level;
        subModeMusic.noColor=this.noColor;
        subModeMusic. color=this.color;
        return subModeMusic;
    }

    public int getColor() {
        return color;
    }

    public int getLevel() {
        return level;
    }

    public boolean isNoColor() {
        return noColor;
    }

    public void setNoColor(boolean noColor) {
        this.noColor = noColor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLevel(int level) {
        // Clamps into 0–99; for example, 150 becomes 99 and -5 becomes 0.
        this.level = Math.max(0, Math.min(level, 99));
    }


    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] cmd;
        // Without color: head 0x03, flag 0, level. With color: head, flag 1, level, then R, G, B,
        // for 6 bytes in total.
        if (noColor) {
            cmd = new byte[]{
                    subModeCommandType(),
                    encodeFlag(noColor),
                    (byte) level
            };
        } else {
            cmd = new byte[6];
            cmd[0] = subModeCommandType();
            cmd[1] = encodeFlag(noColor);
            cmd[2] = (byte) level;
            int[] rgb = UtilColor.toRgbInts(color);
            cmd[3] = (byte) rgb[0];
            cmd[4] = (byte) rgb[1];
            cmd[5] = (byte) rgb[2];
        }
        return cmd;
    }

    @Override
    public void loadLocal() {
        SubModeMusic temp = StorageInfra.get(SubModeMusic.class);
        if (temp == null){
            return;
        }
        this.level = temp.level;
        this.color = temp.color;
        this.noColor = temp.noColor;
    }

    @Override
    public void parse(byte[] data) {
        // A flag byte of 0 means no color, and any nonzero value means color, so the flag from
        // encodeFlag round-trips.
        this.noColor = data[0] == 0;
        int l = BleUtil.unsignedByte(data[1]);
        // The level is clamped like setLevel, so a raw byte of 200 reads as 99.
        level = Math.max(0, Math.min(l, 99));
        // Without color, the previous color value is kept rather than reset.
        if (!noColor) {
            int red = BleUtil.unsignedByte(data[2]);
            int green = BleUtil.unsignedByte(data[3]);
            int blue = BleUtil.unsignedByte(data[4]);
            this.color = UtilColor.rgbToArgb(red, green, blue);
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    private byte encodeFlag(boolean noColor) {
        // The flag is inverted relative to the field: noColor true encodes 0, and false encodes 1.
        return noColor ? (byte) 0x0 : 0x1;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_music;
    }
}
