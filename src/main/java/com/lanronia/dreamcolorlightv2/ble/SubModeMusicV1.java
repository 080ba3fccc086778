/*
 * Holds the settings of a music sub mode (mode number, a level kept as brightness, a color-sync
 * flag, a no-color switch and an ARGB color). It moves them between a device payload, an 8-byte
 * write command led by type 0x13, and local storage through StorageInfra. Instances come from
 * fromBytes, which runs parse, or from fromSubModeMusic, which maps an older SubModeMusic record;
 * callers then change fields with setters and call getWriteBytes. loadLocal overwrites every field
 * from a stored instance, and saveLocal stores this object itself.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusicV1 implements ISubMode {
    private int musicMode = 5;
    private int brightness = 99;
    int colorSyncFlag = 0;//0：开启颜色同步；1：关闭颜色同步。
    private boolean noColor = false;//为true时不发送颜色
    /**
     * Opaque red in ARGB; parse keeps whatever color is already here when the payload marks no
     * color.
     */
    private int color = 0xffff0000;

    public static SubModeMusicV1 fromSubModeMusic(byte[] bytes) {
        SubModeMusic subModeMusic = SubModeMusic.fromBytes(bytes);

        SubModeMusicV1 subModeMusicV1 = new SubModeMusicV1();
        int mode = subModeMusic.getMode();
        // Old mode codes map 16 to 5, 19 to 6, 17 to 3 and every other code to 4, so an old mode
        // 18 becomes 4.
        subModeMusicV1.musicMode = mode == 16 ? 5 : (mode == 19 ? 6 :
                (mode == 17 ? 3 : 4));
        subModeMusicV1.setColorSynced(subModeMusic.isRhythmFlag());
        // The old record's sensitivity becomes brightness without the 0–99 clamp that parse
        // applies.
        subModeMusicV1.brightness = subModeMusic.getSensitivity();
        subModeMusicV1.noColor = subModeMusic.isColorDisabled();
        subModeMusicV1.color = subModeMusic.getColor();
        return subModeMusicV1;
    }

    public static SubModeMusicV1 fromBytes(byte[] bytes) {
        SubModeMusicV1 subModeMusicV1 = new SubModeMusicV1();
        subModeMusicV1.parse(bytes);
        return subModeMusicV1;
    }

    public SubModeMusicV1() {
    }

    /**
     * Field-by-field copy, so changing the copy leaves this instance as it is.
     */
    public SubModeMusicV1 copy() {
        SubModeMusicV1 copy = new SubModeMusicV1();
        copy.brightness = this.brightness;
        copy.noColor = this.noColor;
        copy.color = this.color;
        copy.musicMode = this.musicMode;
        copy.colorSyncFlag = this.colorSyncFlag;
        return copy;
    }


    @Override
    public void parse(byte[] data) {
        // The payload layout is getWriteBytes without its type byte: mode, brightness, sync flag,
        // color-present flag, then red, green and blue.
        this.musicMode = BleUtil.unsignedByte(data[0]);
        // Clamped to 0–99, so a byte of 0xC8 (200) is stored as 99.
        this.brightness = Math.max(0, Math.min(BleUtil.unsignedByte(data[1]), 99));

        this.colorSyncFlag = BleUtil.unsignedByte(data[2]);
        // A zero color-present byte ends parsing here, so such a payload may stop after four bytes
        // and the previous color stays.
        this.noColor = data[3] == 0x0;
        if (noColor) return;

        int r = BleUtil.unsignedByte(data[4]);
        int g = BleUtil.unsignedByte(data[5]);
        int b = BleUtil.unsignedByte(data[6]);
        this.color = UtilColor.rgbToArgb(r, g, b);
    }

    public int getMusicMode() {
        return musicMode;
    }

    public int getColor() {
        return color;
    }

    public int getBrightness() {
        return brightness;
    }

    public boolean isNoColor() {
        return noColor;
    }

    public boolean isColorSynced() {
        // Only flag 0 counts as synced; a parsed value such as 2 reads as not synced.
        return this.colorSyncFlag == 0;
    }

    @Override
    public String getAnalyticModeName() {
        return "music";
    }

    @Override
    public byte subModeCommandType() {
        return (byte) 0x13;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] result = new byte[8];

        // With noColor set, three zero bytes go out in place of the color, and the stored color is
        // not touched.
        byte[] rgb = noColor ? new byte[3] : UtilColor.toRgbBytes(color);

        result[0] = subModeCommandType();
        // The casts keep only the low 8 bits, and setBrightness does not clamp, so a brightness of
        // 256 would be sent as 0.
        result[1] = (byte) musicMode;
        result[2] = (byte) brightness;
        result[3] = (byte) colorSyncFlag;

        result[4] = noColor ? (byte) 0x0 : (byte) 0x1;
        result[5] = rgb[0];
        result[6] = rgb[1];
        result[7] = rgb[2];

        return result;
    }

    public void setNoColor(boolean noColor) {
        this.noColor = noColor;
    }

    public void setColorSynced(boolean colorSynced) {
        this.colorSyncFlag = colorSynced ? 0 : 1;
    }

    public void setMusicMode(int musicMode) {
        this.musicMode = musicMode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void loadLocal() {
        // Null when nothing has been stored, which leaves every field unchanged.
        SubModeMusicV1 local = StorageInfra.get(SubModeMusicV1.class);
        if (local == null) return;

        musicMode = local.musicMode;
        brightness = local.brightness;
        colorSyncFlag = local.colorSyncFlag;
        noColor = local.noColor;
        color = local.color;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(SubModeMusicV1.this);
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }
}
