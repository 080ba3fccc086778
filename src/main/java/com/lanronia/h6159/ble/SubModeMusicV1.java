/*
 * Models a music sub-mode with an effect number, a level kept in 0 to 99, a fixed color and a
 * colorful flag, and turns it into device bytes and back. getWriteBytes emits the command type,
 * effect, level and flag, and adds three color bytes only when colorful is false. parse reads the
 * same fields from a payload that begins at the effect byte. saveLocal and loadLocal move all four
 * fields through StorageInfra, and copy duplicates them.
 */
package com.lanronia.h6159.ble;

import android.graphics.Color;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusicV1 implements ISubMode {
    private int effect = 0;
    private int             level    = 99;
    private int             color    = Color.RED;
    private boolean         colorful = true;

    public SubModeMusicV1 copy() {
        SubModeMusicV1 music = new SubModeMusicV1();
        music.level = this.level;
        music.colorful = this.colorful;
        music.color = this.color;
        music.effect = this.effect;
        return music;
    }

    public int getEffect() {
        return effect;
    }

    public int getColor() {
        return color;
    }

    public int getLevel() {
        return level;
    }

    public boolean isColorful() {
        return colorful;
    }

    public void setColorful(boolean colorful) {
        this.colorful = colorful;
    }

    /**
     * There are two layouts: colorful gives 4 bytes {0x0e, effect, level, 0}, otherwise 7 bytes
     * {0x0e, effect, level, 1, c0, c1, c2}. For example, effect 2, level 50 and colorful true give
     * {0x0e, 2, 50, 0}.
     */
    @Override
    public byte[] getWriteBytes() {
        byte[] values;
        if (!colorful) {
            values = new byte[7];
            values[0] = subModeCommandType();
            values[1] = (byte) effect;
            values[2] = (byte) level;
            values[3] = boolToByte(colorful);
            int[] ints = UtilColor.toRgbInts(color);
            values[4] = (byte) ints[0];
            values[5] = (byte) ints[1];
            values[6] = (byte) ints[2];
        } else {
            values = new byte[]{
                    subModeCommandType(),
                    (byte) effect,
                    (byte) level,
                    boolToByte(colorful),
            };
        }
        return values;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setColor(int colorI) {
        this.color = colorI;
    }

    /**
     * Clamps into 0 to 99, so 150 becomes 99 and -5 becomes 0, and the value fits the single level
     * byte in getWriteBytes.
     */
    public void setLevel(int level) {
        level = Math.max(0, level);
        level = Math.min(level, 99);
        this.level = level;
    }

    @Override
    public byte subModeCommandType() {
        return 0x0e;
    }


    @Override
    public void loadLocal() {
        SubModeMusicV1 t = StorageInfra.get(SubModeMusicV1.class);
        if (t == null) {
            return;
        }
        this.level = t.level;
        this.color = t.color;
        this.colorful = t.colorful;
        this.effect = t.effect;
    }

    /**
     * payload[0] is the effect, payload[1] the level, payload[2] the flag and payload[3..5] the
     * color, which is the getWriteBytes layout without its leading type byte. At least 3 bytes are
     * needed, and 6 when payload[2] is nonzero.
     */
    @Override
    public void parse(byte[] payload) {
        effect = BleUtil.unsignedByte(payload[0]);
        int byte2Sensitivity = BleUtil.unsignedByte(payload[1]);
        byte2Sensitivity = Math.max(0, byte2Sensitivity);
        byte2Sensitivity = Math.min(byte2Sensitivity, 99);
        setLevel(byte2Sensitivity);

        byte byte3AutoColor = payload[2];
        colorful = byte3AutoColor == 0;
        // When the flag byte is 0 the stored color keeps its previous value.
        if (!colorful) {
            int[] rgbs = {
                    BleUtil.unsignedByte(payload[3]),
                    BleUtil.unsignedByte(payload[4]),
                    BleUtil.unsignedByte(payload[5]),
            };
            this.color = UtilColor.rgbToArgb(rgbs[0], rgbs[1], rgbs[2]);
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }


    /**
     * Maps true to 0 and false to 1, the same convention parse uses when it treats a zero flag
     * byte as colorful.
     */
    private byte boolToByte(boolean bool) {
        return bool ? (byte) 0 : (byte) 0x01;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

}
