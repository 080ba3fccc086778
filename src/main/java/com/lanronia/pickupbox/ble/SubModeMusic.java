/*
 * Holds music mode settings and converts them to and from an 8-byte frame: 0x0F, sub mode,
 * brightness, power, white flag, then red, green and blue. The defaults are sub mode 4, brightness
 * 99, power on, colour mode and opaque red.
 */
package com.lanronia.pickupbox.ble;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;

public class SubModeMusic {
    private int subMode;
    private int brightness;
    private boolean useWhite;
    private boolean power;
    private int color;

    public SubModeMusic() {
        this.subMode = BleUtil.unsignedByte((byte)0x04);
        this.brightness = 99;
        this.power = true;
        this.useWhite = false;
        this.color = 0xffff0000;
    }

    public SubModeMusic copy(){
        SubModeMusic music = new SubModeMusic();
        music.subMode = this.subMode;
        music.brightness = this.brightness;
        music.useWhite = this.useWhite;
        music.power = this.power;
        music.color = this.color;
        return music;
    }

    public int getColor() {
        return color;
    }

    public int getBrightness() {
        return brightness;
    }

    /**
     * Skips bytes[0] and needs at least 3 bytes, or 8 when the sub mode is 4. Brightness is
     * clamped to 0..99, so a byte of 150 gives 99. For other sub modes, power, useWhite and colour
     * keep their previous values.
     */
    public void parse(byte[] bytes) {
        subMode = BleUtil.unsignedByte(bytes[1]);
        brightness = Math.max(0, Math.min(BleUtil.unsignedByte(bytes[2]), 99));
        if (subMode == 0x04) {
            int power = BleUtil.unsignedByte(bytes[3]);
            this.power = power == 1;
            int useWhite = BleUtil.unsignedByte(bytes[4]);
            // A byte of 0 means white, the inverse of the power byte, and this matches toBytes.
            this.useWhite = useWhite == 0;
            // In white mode the colour bytes are ignored, so the earlier colour is kept.
            if(!this.useWhite){
                color = UtilColor.rgbToArgb(BleUtil.unsignedByte(bytes[5]),BleUtil.unsignedByte(bytes[6]),BleUtil.unsignedByte(bytes[7]));
            }
        }
    }

    public void setUseWhite(boolean useWhite) {
        this.useWhite = useWhite;
    }

    public boolean getUseWhite() {
        return useWhite;
    }

    public void setPower(boolean open) {
        power = open;
    }

    public boolean getPower() {
        return power;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBrightness(int brightness) {
        this.brightness = Math.max(0, Math.min(brightness, 99));
    }

    public byte[] toBytes() {
        byte[] bytes = new byte[8];
        bytes[0] = getCommandType();
        bytes[1] = (byte) subMode;
        bytes[2] = (byte) brightness;
        bytes[3] = (byte) (power ? 1 : 0);
        // Writes 0 for white and 1 for colour.
        bytes[4] = (byte) (useWhite ? 0 : 1);
        // In white mode bytes 5 to 7 stay 0, and the stored colour is not sent.
        if(!useWhite){
            int rgb[] = UtilColor.toRgbInts(color);
            bytes[5] = (byte)rgb[0];
            bytes[6] = (byte)rgb[1];
            bytes[7] = (byte)rgb[2];
        }
        return bytes;
    }

    public byte getCommandType() {
        return 0x0F;
    }


}
