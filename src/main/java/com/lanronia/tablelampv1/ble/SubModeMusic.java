/*
 * Represents the music sub mode: the effect type, a level, the rhythm type used by the rhythm
 * effect, and an optional fixed color. Its byte layout depends on the effect, because only rhythm
 * carries a rhythm-type byte before the color flag. parse() reads the bytes that getWriteBytes()
 * writes after the type byte, and StorageInfra holds the last saved copy.
 */
package com.lanronia.tablelampv1.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    /**
     * Defaults are the spectrum effect, level 0x63 (99, the top of the range parse() keeps),
     * dynamic rhythm, color on and opaque red.
     */
    public int musicMode = BleProtocol.value_sub_mode_music_spectrum;
    public int level = 0x63;
    public int rhythmType = BleProtocol.value_sub_mode_music_rhythm_dynamic;
    public boolean colorOff = false;
    public int color = 0xFFFF0000;

    public static ISubMode fromBytes(byte[] payload) {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.parse(payload);
        return subModeMusic;
    }

    public SubModeMusic copy() {
        SubModeMusic subMode = new SubModeMusic();
        subMode.musicMode = this.musicMode;
        subMode.level = this.level;
        subMode.rhythmType = this.rhythmType;
        subMode.colorOff = this.colorOff;
        subMode.color = this.color;
        return subMode;
    }

    public boolean isRhythmDynamic() {
        return rhythmType == BleProtocol.value_sub_mode_music_rhythm_dynamic;
    }

    /**
     * False selects soft (0x00), so only the two known rhythm values can be set here.
     */
    public void setRhythmDynamic(boolean dynamic) {
        rhythmType = dynamic ?
                BleProtocol.value_sub_mode_music_rhythm_dynamic : BleProtocol.value_sub_mode_music_rhythm_soft;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_music;
    }


    public boolean isRhythm() {
        return musicMode == BleProtocol.value_sub_mode_music_rhythm;
    }

    @Override
    public String getAnalyticModeName() {
        // Any effect value not matched here falls back to "Spectrum". The literals 0 and 7 equal
        // the energy and jet constants.
        String musicMode = "Spectrum";
        if (this.musicMode == BleProtocol.value_sub_mode_music_rhythm) {
            musicMode = "Rhythm";
        } else if (this.musicMode == 0) {
            musicMode = "Energic";
        } else if (this.musicMode == 7) {
            musicMode = "Rolling";
        }
        return ParamFixedValue.appendOptional("music", musicMode);
    }

    @Override
    public byte[] getWriteBytes() {
        // Rhythm gives 8 bytes: type, musicMode, level, rhythmType, a color flag, then RGB. Other
        // effects give 7 bytes, the same without rhythmType. The flag is 1 when colorOff is false,
        // and then RGB follows. When colorOff is true the flag is 0 and the trailing bytes stay
        // zero from array allocation. For example, rhythm, level 99, dynamic, color on starts 0F
        // 04 63 01 01.
        byte[] payload;
        if (musicMode == BleProtocol.value_sub_mode_music_rhythm) {
            payload = new byte[8];
            int index = 0;
            payload[index++] = subModeCommandType();
            payload[index++] = (byte) musicMode;
            payload[index++] = (byte) level;
            payload[index++] = (byte) rhythmType;
            int useColor = colorOff ? 1 : 0;
            payload[index++] = (byte) (useColor ^ 1);
            if (useColor == 0) {
                int[] rgb = UtilColor.toRgbInts(color);
                payload[index++] = (byte) rgb[0];
                payload[index++] = (byte) rgb[1];
                payload[index++] = (byte) rgb[2];
            }
        } else {
            payload = new byte[7];
            int index = 0;
            payload[index++] = subModeCommandType();
            payload[index++] = (byte) musicMode;
            payload[index++] = (byte) level;
            int useColor = colorOff ? 1 : 0;
            payload[index++] = (byte) (useColor ^ 1);
            if (useColor == 0) {
                int[] rgb = UtilColor.toRgbInts(color);
                payload[index++] = (byte) rgb[0];
                payload[index++] = (byte) rgb[1];
                payload[index++] = (byte) rgb[2];
            }
        }
        return payload;
    }

    @Override
    public void loadLocal() {
        // When nothing is stored, all five fields keep their current values.
        SubModeMusic saved = StorageInfra.get(SubModeMusic.class);
        if (saved == null) return;
        musicMode = saved.musicMode;
        level = saved.level;
        rhythmType = saved.rhythmType;
        colorOff = saved.colorOff;
        color = saved.color;
    }

    @Override
    public void parse(byte[] payload) {
        // payload[1] is clamped to 0..99, so 0xC8 (200) becomes 99. Rhythm reads rhythmType at
        // [2], the flag at [3] and RGB at [4..6]. Other effects read the flag at [2] and RGB at
        // [3..5], leaving rhythmType as it was. A flag of 0 sets colorOff and keeps the previous
        // color. Rhythm with color needs at least 7 bytes.
        musicMode = BleUtil.unsignedByte(payload[0]);
        level = Math.max(0, Math.min(BleUtil.unsignedByte(payload[1]), 99));
        if (musicMode == BleProtocol.value_sub_mode_music_rhythm) {
            rhythmType = BleUtil.unsignedByte(payload[2]);
            colorOff = BleUtil.unsignedByte(payload[3]) == 0;
            if (!colorOff) {
                color = UtilColor.rgbToArgb(BleUtil.unsignedByte(payload[4]), BleUtil.unsignedByte(payload[5]), BleUtil.unsignedByte(payload[6]));
            }
        } else {
            colorOff = BleUtil.unsignedByte(payload[2]) == 0;
            if (!colorOff) {
                color = UtilColor.rgbToArgb(BleUtil.unsignedByte(payload[3]), BleUtil.unsignedByte(payload[4]), BleUtil.unsignedByte(payload[5]));
            }
        }
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }
}
