/*
 * Holds the music sub-mode of the light and converts it to and from BLE bytes as command type 12.
 * State is filled either by loadLocal from StorageInfra or by parse from a device reply. Both
 * assign colors, which setColor and setAutoColor(false) write into, so one of them must run before
 * those setters. getWriteBytes builds the outgoing packet and uses resolveColor when a fixed color
 * is sent. A zero color means unset: parse clears it, and resolveColor, setAutoColor and saveLocal
 * refill it from the stored copy's color, or from Color.RED when that is also zero or missing.
 */
package com.lanronia.pact_tvlightv3.ble;

import android.graphics.Color;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {
    public boolean[] segments; // 左，或者右，或者左右
    public boolean[] colorFlags;
    /**
     * Index 0 and 1 match segments[0] and segments[1]; parse fills them from the two RGB triplets
     * in the reply.
     */
    public int[] colors; // 实际colors
    /**
     * Values 5, 0 and 6 are named Rhythm, Energic and Rolling for analytics, and any other value
     * is named Spectrum; 5 also switches the packet layout in getWriteBytes and parse.
     */
    private int mode;


    private int brightness;
    private boolean reverse;
    private boolean autoColor;
    /**
     * The single fixed color sent when autoColor is off; 0 means not chosen yet.
     */
    private int color;


    public SubModeMusic() {
        mode = BleUtil.unsignedByte((byte) 0);
        brightness = 99;
        reverse = true;
        autoColor = true;
        color = 0;
        segments = new boolean[]{
                false,
                false
        };
    }

    /**
     * The copy shares the same colors array instead of cloning it, and its segments stay at the
     * constructor's {false, false} because segments is not copied.
     */
    public SubModeMusic copy() {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.mode = this.mode;
        subModeMusic.brightness = this.brightness;
        subModeMusic.autoColor = this.autoColor;
        subModeMusic.reverse = this.reverse;
        subModeMusic.color = this.color;
        subModeMusic.colors = this.colors;
        return subModeMusic;
    }

    public boolean[] getSegments() {
        return segments;
    }

    public int getMode() {
        return mode;
    }

    public boolean[] getColorFlags() {
        return colorFlags;
    }

    public int[] getColors() {
        return colors;
    }

    /**
     * Fills a zero color from the stored copy's color, or from Color.RED when nothing nonzero is
     * stored. It keeps the result in this.color, so later calls skip the lookup.
     */
    public int resolveColor() {
        if (this.color == 0) {
            SubModeMusic local = StorageInfra.get(SubModeMusic.class);
            this.color = null != local && local.color != 0 ? local.color : Color.RED;
        }
        return this.color;
    }

    @Override
    public byte subModeCommandType() {
        return 12;
    }

    /**
     * Packs the two segment flags into one byte, left in the low nibble and right in the high
     * nibble: both set gives 0x11, only left gives 0x01, only right gives 0x10, and neither gives
     * 0.
     */
    public byte getSegmentBits() {
        int bits = 0;
        if (segments[0] && segments[1]) {
            bits = 0x11;
        } else if (segments[0]) {
            bits = 0x01;
        } else if (segments[1]) {
            bits = 0x10;
        }
        return (byte) bits;
    }

    @Override
    public String getAnalyticModeName() {
        String name = "Spectrum";
        if (mode == 5) {
            name = "Rhythm";
        } else if (mode == 0) {
            name = "Energic";
        } else if (mode == 6) {
            name = "Rolling";
        }
        return ParamFixedValue.appendOptional("music", name);
    }

    /**
     * Both layouts start with command type, mode and brightness; Rhythm (mode 5) adds a reverse
     * byte, which shifts the rest by one. The color-enable byte is the inverse of autoColor, and
     * when autoColor is on, the segment and RGB bytes stay 0 from array creation. Example: mode 0,
     * brightness 50, autoColor off and both segments selected give {12, 0, 50, 1, 0x11, r, g, b}.
     */
    @Override
    public byte[] getWriteBytes() {
        byte[] bytes;
        if (mode == 5) {
            /** Rhythm 模式的长度是 9*/
            bytes = new byte[9];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) mode;
            bytes[2] = (byte) brightness;
            // A reverse of true is sent as 0, which matches parse, where 0 reads back as true.
            bytes[3] = (byte) (reverse ? 0 : 1);
            int autoColor = this.autoColor ? 1 : 0;
            bytes[4] = (byte) (autoColor ^ 1);
            if (autoColor == 0) {
                bytes[5] = getSegmentBits();
                // resolveColor may set this.color here as a side effect.
                int[] colors = UtilColor.toRgbInts(resolveColor());
                bytes[6] = (byte) colors[0];
                bytes[7] = (byte) colors[1];
                bytes[8] = (byte) colors[2];
            }
        } else {
            /** Music 模式的长度是 8*/
            bytes = new byte[8];
            bytes[0] = subModeCommandType();
            bytes[1] = (byte) mode;
            bytes[2] = (byte) brightness;
            int autoColor = this.autoColor ? 1 : 0;
            bytes[3] = (byte) (autoColor ^ 1);
            if (autoColor == 0) {
                bytes[4] = getSegmentBits();
                int[] colors = UtilColor.toRgbInts(resolveColor());
                bytes[5] = (byte) colors[0];
                bytes[6] = (byte) colors[1];
                bytes[7] = (byte) colors[2];
            }
        }
        return bytes;
    }

    public int getBrightness() {
        return brightness;
    }

    public boolean getAutoColor() {
        return autoColor;
    }

    public boolean getReverse() {
        return reverse;
    }

    /**
     * Turning auto color off makes sure a fixed color exists, using the same fallback as
     * resolveColor, and copies it into the colors entries of the selected segments. Turning it on
     * leaves color and colors untouched.
     */
    public void setAutoColor(boolean autoColor) {
        this.autoColor = autoColor;
        if (!this.autoColor) {
            if (this.color == 0) {
                SubModeMusic local = StorageInfra.get(SubModeMusic.class);
                this.color = null != local && local.color != 0 ? local.color : Color.RED;
            }
            if (segments[0]) {
                colors[0] = this.color;
            }
            if (segments[1]) {
                colors[1] = this.color;
            }
        }

    }

    public void setSegments(boolean[] segments) {
        this.segments = segments;
    }

    /**
     * Copies the stored state, or the constructor defaults when nothing is stored. It then always
     * selects both segments and sets both colors to the single color, with 0 replaced by
     * Color.RED.
     */
    @Override
    public void loadLocal() {
        SubModeMusic music = StorageInfra.get(SubModeMusic.class);
        if (music == null) {
            music = new SubModeMusic();
        }
        this.mode = music.mode;
        this.brightness = music.brightness;
        this.color = music.color != 0 ? music.color : Color.RED;
        this.reverse = music.reverse;
        this.autoColor = music.autoColor;
        this.segments = new boolean[]{true, true};
        this.colors = new int[]{this.color, this.color};
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Only the colors entries of selected segments take the new color; unselected segments keep
     * their previous value.
     */
    public void setColor(int color) {
        this.color = color;
        if (this.segments[0]) {
            this.colors[0] = color;
        }
        if (this.segments[1]) {
            this.colors[1] = color;
        }
    }

    public void setBrightness(int brightness) {
        // Clamps to 0..99, so 150 becomes 99 and -3 becomes 0.
        brightness = Math.max(0, Math.min(brightness, 99));
        this.brightness = brightness;
    }

    /**
     * Byte 0 is the mode and byte 1 the brightness, clamped to 0..99. Rhythm replies carry a
     * reverse byte at index 2 and need 10 bytes; other modes need 9. In both layouts a
     * color-enable byte of 0 means auto color, and it is followed by two RGB triplets for the left
     * and right segments. Unlike the written packet, the reply has two colors and no segment byte.
     */
    @Override
    public void parse(byte[] data) {
        mode = BleUtil.unsignedByte(data[0]);
        int brightness = Math.max(0, Math.min(BleUtil.unsignedByte(data[1]), 99));
        this.brightness = brightness;
        int colorEnable;
        int r, g, b;
        int color1;
        int color2;
        if (mode == 5) {
            this.reverse = BleUtil.unsignedByte(data[2]) == 0;
            colorEnable = BleUtil.unsignedByte(data[3]);
            this.autoColor = colorEnable == 0;
            r = BleUtil.unsignedByte(data[4]);
            g = BleUtil.unsignedByte(data[5]);
            b = BleUtil.unsignedByte(data[6]);
            color1 = UtilColor.rgbToArgb(r, g, b);
            r = BleUtil.unsignedByte(data[7]);
            g = BleUtil.unsignedByte(data[8]);
            b = BleUtil.unsignedByte(data[9]);
            color2 = UtilColor.rgbToArgb(r, g, b);

            // 第二个颜色只在第一个颜色有效时才会被清零
            if (color1 == 0 || color1 == UtilColor.rgbToArgb(0, 0, 0)) {
                color1 = 0;
            } else if (color2 == 0 || color2 == UtilColor.rgbToArgb(0, 0, 0)) {
                color2 = 0;
            }
            this.colors = new int[]{
                    color1,
                    color2
            };
        } else {
            colorEnable = BleUtil.unsignedByte(data[2]);
            this.autoColor = colorEnable == 0;
            r = BleUtil.unsignedByte(data[3]);
            g = BleUtil.unsignedByte(data[4]);
            b = BleUtil.unsignedByte(data[5]);
            color1 = UtilColor.rgbToArgb(r, g, b);
            r = BleUtil.unsignedByte(data[6]);
            g = BleUtil.unsignedByte(data[7]);
            b = BleUtil.unsignedByte(data[8]);
            color2 = UtilColor.rgbToArgb(r, g, b);
            if (color1 == 0 || color1 == UtilColor.rgbToArgb(0, 0, 0)) {
                color1 = 0;
            } else if (color2 == 0 || color2 == UtilColor.rgbToArgb(0, 0, 0)) {
                color2 = 0;
            }

            this.colors = new int[]{
                    color1,
                    color2
            };
        }
        // Clearing color makes the next resolveColor or saveLocal take the stored color rather
        // than anything from the reply.
        this.color = 0;
    }

    /**
     * Saves a copy so that this instance's zero color stays zero. The saved copy gets its color
     * filled by the usual fallback and keeps segments at {false, false} from copy().
     */
    @Override
    public void saveLocal() {
        SubModeMusic saveCopy = copy();
        if (saveCopy.color == 0) {
            SubModeMusic local = StorageInfra.get(SubModeMusic.class);
            saveCopy.color = null != local && local.color != 0 ? local.color : Color.RED;
        }
        StorageInfra.put(saveCopy);
    }
}
