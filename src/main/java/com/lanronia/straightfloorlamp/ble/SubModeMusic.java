/*
 * Models a music sub-mode with type 0x0F. It holds a music type, a sensitivity, a rhythm flag and
 * an automatic-or-custom color choice. getWriteBytes and parse mirror each other, and type 4
 * carries one extra rhythm byte that shifts the color fields by one position. saveLocal and
 * loadLocal persist and restore all five fields through StorageInfra.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    public int musicType = 0;
    public int sensitivity = 99;
    public int rhythmFlag = 1;
    public boolean autoColor = true;
    public int customColor = 0xFFFF0000;

    @Override
    public String getAnalyticModeName() {
        // Unlisted music types fall through to "Impact".
        String name = "Energic";
        if (musicType == 4) {
            name = "Rhythm";
        } else if (musicType == 0) {
            name = "Energic";
        } else if (musicType == 7) {
            name = "Spray";
        } else if (musicType == 8) {
            name = "Bounce";
        } else if (musicType == 2) {
            name = "Joy";
        } else {
            name = "Impact";
        }
        return ParamFixedValue.appendOptional("music", name);
    }

    @Override
    public byte subModeCommandType() {
        return 0xf;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes;
        // Type 4 layout is [0] command, [1] type, [2] sensitivity, [3] rhythm, [4] custom flag and
        // [5..7] RGB. Other types drop the rhythm byte and use 7 bytes. The custom flag is 1 when
        // autoColor is false. The RGB bytes stay zero when autoColor is true.
        if (musicType == 4) {
            bytes = new byte[8];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) musicType;
            bytes[2] = (byte) sensitivity;
            bytes[3] = (byte) (rhythmFlag);
            int autoColor = this.autoColor ? 1 : 0;
            bytes[4] = (byte) (1 - autoColor);
            if (autoColor == 0) {
                int[] rgb = UtilColor.toRgbInts(customColor);
                bytes[5] = (byte) rgb[0];
                bytes[6] = (byte) rgb[1];
                bytes[7] = (byte) rgb[2];
            }
        } else {
            bytes = new byte[7];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) musicType;
            bytes[2] = (byte) sensitivity;
            int autoColor = this.autoColor ? 1 : 0;
            bytes[3] = (byte) (1 - autoColor);
            if (autoColor == 0) {
                int[] rgb = UtilColor.toRgbInts(customColor);
                bytes[4] = (byte) rgb[0];
                bytes[5] = (byte) rgb[1];
                bytes[6] = (byte) rgb[2];
            }
        }
        return bytes;
    }

    /**
     * The input starts at the music type, with no command byte in front of it.
     */
    public static ISubMode fromBytes(byte[] value) {
        SubModeMusic mode = new SubModeMusic();
        mode.parse(value);
        return mode;
    }

    @Override
    public void loadLocal() {
        // If nothing is stored, the current field values are kept.
        SubModeMusic subModeMusic = StorageInfra.get(SubModeMusic.class);
        if (subModeMusic != null) {
            this.musicType = subModeMusic.musicType;
            this.sensitivity = subModeMusic.sensitivity;
            this.rhythmFlag = subModeMusic.rhythmFlag;
            this.autoColor = subModeMusic.autoColor;
            this.customColor = subModeMusic.customColor;
        }
    }

    @Override
    public void parse(byte[] data) {
        musicType = BleUtil.unsignedByte(data[0]);
        sensitivity = BleUtil.unsignedByte(data[1]);
        // Clamps sensitivity to 0..99; for example, a byte of 150 becomes 99.
        sensitivity = Math.max(0, Math.min(sensitivity, 99));
        if (musicType == 4) {
            rhythmFlag = BleUtil.unsignedByte(data[2]);
            // A flag byte of 0 means automatic color, the inverse of the 1 - autoColor used on
            // write.
            autoColor = BleUtil.unsignedByte(data[3]) == 0;
            if (!autoColor) {
                int r = BleUtil.unsignedByte(data[4]);
                int g = BleUtil.unsignedByte(data[5]);
                int b = BleUtil.unsignedByte(data[6]);
                customColor = UtilColor.rgbToArgb(r, g, b);
            }
        } else {
            autoColor = BleUtil.unsignedByte(data[2]) == 0;
            if (!autoColor) {
                int r = BleUtil.unsignedByte(data[3]);
                int g = BleUtil.unsignedByte(data[4]);
                int b = BleUtil.unsignedByte(data[5]);
                customColor = UtilColor.rgbToArgb(r, g, b);
            }
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    public SubModeMusic copy() {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.musicType = this.musicType;
        subModeMusic.sensitivity = this.sensitivity;
        subModeMusic.rhythmFlag = this.rhythmFlag;
        subModeMusic.autoColor = this.autoColor;
        subModeMusic.customColor = this.customColor;
        return subModeMusic;
    }

    public boolean isRhythmOn() {
        return this.rhythmFlag == 1;
    }

    public void setRhythmFlag(boolean rhythm) {
        this.rhythmFlag = rhythm ? 1 : 0;
    }

    /**
     * True for any music type other than 0.
     */
    public boolean isActive() {
        return this.musicType != 0;
    }

    public boolean isRhythmMode() {
        return this.musicType == 4;
    }
}
