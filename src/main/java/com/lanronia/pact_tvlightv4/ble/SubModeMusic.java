/*
 * Holds the music sub-mode state for the light and converts it between device bytes, a stored copy
 * and the command sent back. parse fills mode, level, flags and a two-entry colors array from a
 * device payload, then clears color so that getColor, getWriteBytes and saveLocal fall back to the
 * stored colour or opaque red. loadLocal restores the stored state and resets both segments to
 * enabled with one shared colour. setColor and setAutoColor push the chosen colour into colors for
 * each enabled segment. getWriteBytes sends a single colour plus the mask from segmentMask, and
 * mode 5 payloads carry an extra power byte that shifts every later field by one.
 */
package com.lanronia.pact_tvlightv4.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeMusic implements ISubMode {

    private int mode = BleUtil.unsignedByte((byte) 0);
    /**
     * Kept in 0..99 by parse and setLevel; the default is the top of that range.
     */
    private int level = 99;
    private boolean powerOn = true;
    private boolean autoColor = true;
    public boolean[] segmentEnabled = new boolean[2];
    public int[] colors;
    public boolean[] colorFlags;
    /**
     * 0 means no colour chosen yet; getColor, setAutoColor and saveLocal replace it with the
     * stored colour or -65536 (opaque red).
     */
    private int color = 0;

    /**
     * Carries mode, level, both flags, color and the colors reference, so the copy shares the same
     * colors array; segmentEnabled and colorFlags keep a fresh instance's values (a false pair and
     * null).
     */
    public SubModeMusic copy() {
        SubModeMusic subModeMusic = new SubModeMusic();
        subModeMusic.mode = this.mode;
        subModeMusic.level = this.level;
        subModeMusic.autoColor = this.autoColor;
        subModeMusic.powerOn = this.powerOn;
        subModeMusic.color = this.color;
        subModeMusic.colors = this.colors;
        return subModeMusic;
    }

    /**
     * Reads one colour out of an encoded string; a zero flag byte leaves color unchanged.
     */
    public void applyColorString(String colorString) {
        byte[] bytes = Encode.decodeBytes(colorString);
        byte[] data = BleUtil.extractPayload(bytes);
        // Byte 1 equal to 5 selects the longer layout with the flag at byte 4 and RGB at bytes 6
        // to 8; otherwise the flag is at byte 3 and RGB at bytes 5 to 7.
        if (5 == data[1]) {
            if (data[4] != 0) {
                this.color = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[6]),
                        BleUtil.unsignedByte(data[7]),
                        BleUtil.unsignedByte(data[8]));
            }
        } else {
            if (data[3] != 0) {
                this.color = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[5]),
                        BleUtil.unsignedByte(data[6]),
                        BleUtil.unsignedByte(data[7]));
            }
        }
    }

    @Override
    public byte subModeCommandType() {
        return 12;
    }

    public boolean[] getSegmentEnabled() {
        return segmentEnabled;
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

    public int getColor() {
        // The fallback is written into the field, so later calls skip the storage lookup.
        if (this.color == 0) {
            // fall back to the stored colour, else opaque red
            SubModeMusic saved = StorageInfra.get(SubModeMusic.class);
            this.color = saved != null && saved.color != 0 ? saved.color : -65536;
        }
        return color;
    }

    @Override
    public String getAnalyticModeName() {
        String modeStr;
        // 5 maps to Rhythm, 0 to Energic, 6 to Rolling, and every other mode to Spectrum.
        modeStr = this.mode == 5 ? "Rhythm" : (this.mode == 0 ? "Energic" : (this.mode == 6 ? "Rolling" : "Spectrum"));
        return ParamFixedValue.appendOptional("music", modeStr);
    }

    @Override
    public byte[] getWriteBytes() {
        // Mode 5 layout, 9 bytes: type 12, mode, level, power (0 = on), auto colour (0 = on), then
        // mask and RGB; e.g. level 99 with power and auto colour on gives 12,5,99,0,0,0,0,0,0.
        if (mode == 0x05) {
            byte[] data = new byte[9];
            data[0] = subModeCommandType();
            data[1] = (byte) mode;
            data[2] = (byte) level;
            data[3] = (byte) (powerOn ? 0 : 1);
            data[4] = (byte) (autoColor ? 0 : 1);
            // With auto colour on, the mask and RGB bytes stay 0.
            if (!autoColor) {
                data[5] = segmentMask();
                int[] rgb = UtilColor.toRgbInts(getColor());
                data[6] = (byte) rgb[0];
                data[7] = (byte) rgb[1];
                data[8] = (byte) rgb[2];
            }
            return data;
        }
        // Other modes omit the power byte, so auto colour sits at byte 3 and the mask plus RGB at
        // bytes 4 to 7.
        byte[] data = new byte[8];
        data[0] = subModeCommandType();
        data[1] = (byte) mode;
        data[2] = (byte) level;
        data[3] = (byte) (autoColor ? 0 : 1);
        if (!autoColor) {
            data[4] = segmentMask();
            int[] rgb = UtilColor.toRgbInts(getColor());
            data[5] = (byte) rgb[0];
            data[6] = (byte) rgb[1];
            data[7] = (byte) rgb[2];
        }
        return data;
    }

    // bit 0x01 for the first segment, bit 0x10 for the second
    public byte segmentMask() {
        int mask = 0;
        // Neither segment enabled leaves the mask at 0; segmentEnabled needs at least two entries.
        if (this.segmentEnabled[0] && this.segmentEnabled[1]) {
            mask = 0x11;
        } else if (this.segmentEnabled[0] && !this.segmentEnabled[1]) {
            mask = 0x01;
        } else if (!this.segmentEnabled[0] && this.segmentEnabled[1]) {
            mask = 0x10;
        }
        return (byte) mask;
    }

    public int getLevel() {
        return level;
    }

    public boolean isAutoColor() {
        return autoColor;
    }

    public boolean isPowerOn() {
        return powerOn;
    }

    /**
     * Turning auto colour off fills a missing colour the way getColor does and copies it into
     * colors for each enabled segment; this expects colors to hold two entries, as loadLocal and
     * parse set up.
     */
    public void setAutoColor(boolean autoColor) {
        this.autoColor = autoColor;
        if (!this.autoColor) {
            if (this.color == 0) {
                SubModeMusic saved = StorageInfra.get(SubModeMusic.class);
                this.color = saved != null && saved.color != 0 ? saved.color : -65536;
            }
            if (segmentEnabled[0]) {
                colors[0] = color;
            }
            if (segmentEnabled[1]) {
                colors[1] = color;
            }
        }
    }

    @Override
    public void loadLocal() {
        SubModeMusic subModeMusic = StorageInfra.get(SubModeMusic.class);
        if (subModeMusic == null) {
            subModeMusic = new SubModeMusic();
        }
        mode = subModeMusic.mode;
        level = subModeMusic.level;
        // A zero stored colour, or the default when nothing is stored, becomes opaque red.
        color = subModeMusic.color != 0 ? subModeMusic.color : -65536;
        powerOn = subModeMusic.powerOn;
        autoColor = subModeMusic.autoColor;
        // Both segments are re-enabled on every load, whatever state was active before.
        segmentEnabled = new boolean[]{true, true};
        colors = new int[]{color, color};
    }

    public void setSegmentEnabled(boolean[] segmentEnabled) {
        this.segmentEnabled = segmentEnabled;
    }

    public void setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Only enabled segments get the new colour; a disabled segment keeps its previous entry.
     */
    public void setColor(int color) {
        this.color = color;
        if (segmentEnabled[0]) {
            colors[0] = color;
        }
        if (segmentEnabled[1]) {
            colors[1] = color;
        }
    }

    @Override
    public void parse(byte[] data) {
        this.mode = BleUtil.unsignedByte(data[0]);
        // Level comes from byte 1, clamped to 0..99; e.g. 0xC8 (200) becomes 99.
        this.level = Math.max(0, Math.min(BleUtil.unsignedByte(data[1]), 99));
        if (mode == 0x05) {
            this.powerOn = BleUtil.unsignedByte(data[2]) == 0;
            this.autoColor = BleUtil.unsignedByte(data[3]) == 0;
            int color1 = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[4]),
                    BleUtil.unsignedByte(data[5]),
                    BleUtil.unsignedByte(data[6]));
            int color2 = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[7]),
                    BleUtil.unsignedByte(data[8]),
                    BleUtil.unsignedByte(data[9]));
            // A zero or black first colour is cleared to 0 and the second is kept as read;
            // otherwise a zero or black second colour is cleared to 0.
            if (color1 != 0 && color1 != UtilColor.rgbToArgb(0x00, 0x00, 0x00)) {
                if (color2 == 0 || color2 == UtilColor.rgbToArgb(0x00, 0x00, 0x00)) {
                    color2 = 0;
                }
            } else {
                color1 = 0;
            }
            this.colors = new int[]{color1, color2};
        } else {
            // Without the power byte, each field starts one byte earlier than in mode 5.
            this.autoColor = BleUtil.unsignedByte(data[2]) == 0;
            int color1 = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[3]),
                    BleUtil.unsignedByte(data[4]),
                    BleUtil.unsignedByte(data[5]));
            int color2 = UtilColor.rgbToArgb(BleUtil.unsignedByte(data[6]),
                    BleUtil.unsignedByte(data[7]),
                    BleUtil.unsignedByte(data[8]));
            if (color1 != 0 && color1 != UtilColor.rgbToArgb(0x00, 0x00, 0x00)) {
                if (color2 == 0 || color2 == UtilColor.rgbToArgb(0x00, 0x00, 0x00)) {
                    color2 = 0;
                }
            } else {
                color1 = 0;
            }
            this.colors = new int[]{color1, color2};
        }
        // Clearing color makes the next getColor, getWriteBytes or saveLocal use the stored colour
        // or red rather than a parsed one.
        this.color = 0;
    }

    public void setLevel(int level) {
        this.level = Math.max(0, Math.min(level, 99));
    }

    @Override
    public void saveLocal() {
        // Stores a copy so that filling in its colour leaves this instance unchanged; the stored
        // entry therefore always has a nonzero colour.
        SubModeMusic subModeMusic = copy();
        if (subModeMusic.color == 0) {
            SubModeMusic saved = StorageInfra.get(SubModeMusic.class);
            subModeMusic.color = saved != null && saved.color != 0 ? saved.color : -65536;
        }
        StorageInfra.put(subModeMusic);
    }
}
