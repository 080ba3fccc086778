/*
 * Holds music-reactive settings (mode code, sensitivity 0-99, rhythm flag, color enable and color)
 * and turns them into a command whose length depends on the mode. parse reads the same fields back
 * from device bytes. Settings persist through StorageInfra with loadLocal and saveLocal. toOldV0
 * maps mode codes 0x10-0x13 onto SubModeMusicOldV0's numbering under command type 0x0C.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    private int musicMode = BleUtil.unsignedByte((byte) 0x10);// 默认的音乐模式
    private int sensitivity = 99;// 灵敏度
    private boolean rhythmFlag = true; // 律动时间间隔
    private boolean colorDisabled = false;// 色彩模式
    /**
     * Default color is opaque red in ARGB.
     */
    private int color = 0xFFFF0000;

    public void setColorDisabled(boolean colorDisabled) {
        this.colorDisabled = colorDisabled;
    }

    public void setRhythmFlag(boolean rhythmFlag) {
        this.rhythmFlag = rhythmFlag;
    }

    public void setMode(int pattern) {
        this.musicMode = pattern;
    }

    public void setColor(int v) {
        color = v;
    }

    public void setSensitivity(int value) {
        // Clamps into 0-99; for example, -5 becomes 0 and 150 becomes 99.
        sensitivity = Math.max(0, Math.min(value, 99));
    }

    @Override
    public String getAnalyticModeName() {
        // Any unlisted code, such as 0x12, is reported as Spectrum.
        String mode = "Spectrum";
        if (musicMode == 0x11) {
            mode = "Rhythm";
        } else if (musicMode == 0x10) {
            mode = "Energic";
        } else if (musicMode == 0x13) {
            mode = "Rolling";
        }
        return ParamFixedValue.appendOptional("music", mode);
    }

    @Override
    public void parse(byte[] data) {
        // Byte 0 is the mode and byte 1 the clamped sensitivity. Mode 0x11 adds a rhythm byte and
        // a color-enable byte before RGB; 0x12 and 0x13 add only the color-enable byte before RGB.
        // A zero flag byte means rhythmFlag true or colorDisabled true. When color is disabled,
        // the stored color keeps its previous value.
        musicMode = BleUtil.unsignedByte(data[0]);
        sensitivity = BleUtil.unsignedByte(data[1]);
        sensitivity = Math.max(0, Math.min(sensitivity, 99));
        if (musicMode == 0x11) {
            rhythmFlag = BleUtil.unsignedByte(data[2]) == 0x00;
            colorDisabled = BleUtil.unsignedByte(data[3]) == 0x00;
            if (!colorDisabled) {
                int r = BleUtil.unsignedByte(data[4]);
                int g = BleUtil.unsignedByte(data[5]);
                int b = BleUtil.unsignedByte(data[6]);
                color = UtilColor.rgbToArgb(r, g, b);
            }
        } else if (musicMode == 0x13 || musicMode == 0x12) {
            colorDisabled = BleUtil.unsignedByte(data[2]) == 0x00;
            if (!colorDisabled) {
                int r = BleUtil.unsignedByte(data[3]);
                int g = BleUtil.unsignedByte(data[4]);
                int b = BleUtil.unsignedByte(data[5]);
                color = UtilColor.rgbToArgb(r, g, b);
            }
        }
    }

    @Override
    public void loadLocal() {
        // Copies all five fields from the stored instance; nothing changes when none is stored.
        SubModeMusic mode = StorageInfra.get(SubModeMusic.class);
        if (mode == null) return;
        musicMode = mode.musicMode;
        sensitivity = mode.sensitivity;
        color = mode.color;
        rhythmFlag = mode.rhythmFlag;
        colorDisabled = mode.colorDisabled;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }


    @Override
    public byte subModeCommandType() {
        return 0x11;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] data;
        // Mode 0x10 sends 3 bytes: type, mode and sensitivity. Mode 0x11 sends 8, adding rhythm,
        // color-enable and RGB. Every other mode sends 7, adding color-enable and RGB. The RGB
        // bytes stay zero when color is disabled.
        if (musicMode == 0x10) {
            data = new byte[3];
            data[0] = subModeCommandType();
            data[1] = (byte) musicMode;
            data[2] = (byte) sensitivity;
        } else if (musicMode == 0x11) {
            data = new byte[8];
            data[0] = subModeCommandType();
            data[1] = (byte) musicMode;
            data[2] = (byte) sensitivity;
            data[3] = (byte) ((rhythmFlag) ? 0x00 : 0x01);
            // The XOR inverts the flag: disabled writes 0x00 and enabled writes 0x01, the same
            // convention parse reads.
            data[4] = (byte) ((colorDisabled ? 0x01 : 0x00) ^ 0x01);

            if (!colorDisabled) {
                int[] rgb = UtilColor.toRgbInts(color);
                int r = rgb[0];
                int g = rgb[1];
                int b = rgb[2];
                data[5] = (byte) r;
                data[6] = (byte) g;
                data[7] = (byte) b;
            }
        } else {
            data = new byte[7];
            data[0] = subModeCommandType();
            data[1] = (byte) musicMode;
            data[2] = (byte) sensitivity;
            data[3] = (byte) ((colorDisabled ? 0x01 : 0x00) ^ 0x01);
            if (!colorDisabled) {
                int[] rgb = UtilColor.toRgbInts(color);
                int r = rgb[0];
                int g = rgb[1];
                int b = rgb[2];
                data[4] = (byte) r;
                data[5] = (byte) g;
                data[6] = (byte) b;
            }
        }
        return data;
    }

    /**
     * Maps 0x10 to 0, 0x11 to 5 and 0x13 to 2, and any other code, including 0x12, to 3. These
     * targets match the old class's names: 0 Energic, 5 Rhythm, 2 Rolling.
     */
    private int toLegacyMode() {
        switch (musicMode) {
            case 0x10:
                return 0;
            case 0x11:
                return 5;
            case 0x13:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Starts from defaults and parses; bytes must hold at least 2 entries, more for modes that
     * carry color.
     */
    public static SubModeMusic fromBytes(byte[] bytes) {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.parse(bytes);
        return subModeMusic;
    }

    public SubModeMusic copy() {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.musicMode = musicMode;
        subModeMusic.sensitivity = sensitivity;
        subModeMusic.colorDisabled = colorDisabled;
        subModeMusic.rhythmFlag = rhythmFlag;
        subModeMusic.color = color;
        return subModeMusic;
    }


    public int getMode() {
        return musicMode;
    }

    public int getColor() {
        return color;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public boolean isColorDisabled() {
        return colorDisabled;
    }

    public boolean isRhythmFlag() {
        return rhythmFlag;
    }

    /**
     * Carries every setting across, with the mode code translated by toLegacyMode.
     */
    public SubModeMusicOldV0 toOldV0() {
        SubModeMusicOldV0 subModeMusicOldV0 = new SubModeMusicOldV0();
        subModeMusicOldV0.setColor(this.color);
        subModeMusicOldV0.setRhythmFlag(this.rhythmFlag);
        subModeMusicOldV0.setColorDisabled(this.colorDisabled);
        subModeMusicOldV0.setSensitivity(this.sensitivity);
        subModeMusicOldV0.setMode(toLegacyMode());
        return subModeMusicOldV0;
    }
}
