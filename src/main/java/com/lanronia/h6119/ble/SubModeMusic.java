/*
 * Music sub mode, command type 0x0C. The mode number picks the variant: 0 Energic, 1 Rhythm, and
 * any other value Rolling. The write frame's length and contents depend on the mode, and parse
 * reads the same fields from a reply that has no type byte. Level is kept within 0..99 by both
 * setLevel and parse, and the whole object is persisted through StorageInfra.
 */
package com.lanronia.h6119.ble;

import android.graphics.Color;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    /**
     * Defaults are mode 0, level 99 (the maximum) and rhythm 0.
     */
    private int mode = BleUtil.unsignedByte((byte) 0x00);
    private int level = 99;
    private int rhythm = BleUtil.unsignedByte((byte) 0x00);
    private boolean autoColor = false;
    private int color = Color.RED;

    /**
     * Copies field by field into a fresh instance, so changes to the copy leave this object
     * untouched.
     */
    public SubModeMusic copy() {
        SubModeMusic copy = new SubModeMusic();
        copy.mode = mode;
        copy.level = level;
        copy.autoColor = autoColor;
        copy.rhythm = rhythm;
        copy.color = color;
        return copy;
    }

    public int getMode() {
        return mode;
    }

    public int getColor() {
        return color;
    }

    public int getLevel() {
        return level;
    }

    public int getRhythm() {
        return rhythm;
    }

    public boolean isAutoColor() {
        return autoColor;
    }

    @Override
    public String getAnalyticModeName() {
        // Rhythm 0 is named Dynamic and any other rhythm value is named Mild.
        String modeName = mode == 1 ? "Rhythm_" + rhythmName(rhythm) : mode == 0 ? "Energic" : "Rolling";
        return ParamFixedValue.appendOptional("music", modeName);
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes;
        // The rhythm mode frame is [0x0C, 1, level, rhythm].
        if (mode == 1) {
            bytes = new byte[4];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) this.mode;
            bytes[2] = (byte) level;
            bytes[3] = (byte) rhythm;
            return bytes;
        } else if (mode == 2) {
            // The mode 2 frame is [0x0C, 2, level, flag, R, G, B], where the flag is inverted: 0
            // means auto and 1 means manual. In auto mode the RGB bytes stay zero.
            bytes = new byte[7];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) this.mode;
            bytes[2] = (byte) level;
            bytes[3] = (byte) (autoColor ? 0 : 1);
            if (!autoColor) {
                // 手动
                int[] colorInts = UtilColor.toRgbInts(color);
                bytes[4] = (byte) colorInts[0];
                bytes[5] = (byte) colorInts[1];
                bytes[6] = (byte) colorInts[2];
            }
        } else {
            // Any other mode sends [0x0C, mode, level]; for example, mode 0 at level 99 gives 0C
            // 00 63.
            bytes = new byte[3];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) this.mode;
            bytes[2] = (byte) level;
        }
        return bytes;
    }

    public void setAutoColor(boolean autoColor) {
        this.autoColor = autoColor;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLevel(int level) {
        // Clamps the level, so 150 becomes 99 and -5 becomes 0.
        this.level = Math.max(0, Math.min(level, 99));
    }

    public void setRhythm(int rhythm) {
        this.rhythm = rhythm;
    }

    @Override
    public byte subModeCommandType() {
        return 0x0C;
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, the defaults or the values set so far are kept.
        SubModeMusic subModeMusic = StorageInfra.get(SubModeMusic.class);
        if (subModeMusic == null) {
            return;
        }
        this.mode = subModeMusic.mode;
        this.level = subModeMusic.level;
        this.color = subModeMusic.color;
        this.rhythm = subModeMusic.rhythm;
        this.autoColor = subModeMusic.autoColor;
    }

    @Override
    public void parse(byte[] sub_mode) {
        // Reply offsets are one lower than in the write frame. The level is clamped the same way
        // setLevel does it.
        this.mode = BleUtil.unsignedByte(sub_mode[0]);
        level = BleUtil.unsignedByte(sub_mode[1]);
        level = Math.max(0, Math.min(level, 99));
        if (mode == 1) {
            rhythm = BleUtil.unsignedByte(sub_mode[2]);
        } else if (mode == 2) {
            // A value of 0 means auto, matching the inverted flag in the write frame. When auto is
            // on, the previous color is kept.
            autoColor = BleUtil.unsignedByte(sub_mode[2]) == 0;
            if (!autoColor) {
                int r = BleUtil.unsignedByte(sub_mode[3]);
                int g = BleUtil.unsignedByte(sub_mode[4]);
                int b = BleUtil.unsignedByte(sub_mode[5]);
                this.color = UtilColor.rgbToArgb(r, g, b);
            }
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    private String rhythmName(int mode) {
        if (mode == 0) {
            return "Dynamic";
        } else {
            return "Mild";
        }
    }
}
