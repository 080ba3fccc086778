/*
 * Color sub mode for a light with two outputs. A color, a brightness and two send flags choose
 * what is written. The segments list keeps one [color, brightness] pair per output, with index 0
 * tied to sendFlags[0] and index 1 tied to sendFlags[1]. Factories build instances for one color
 * or for a two-color split, and getWriteBytes serializes the current state. parse reads both pairs
 * from a device reply, and loadLocal and saveLocal move the state through StorageInfra.
 */
package com.lanronia.pact_tvlightv3.ble;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.List;

public class SubModeColor implements ISubMode {
    public boolean[] activeFlags;
    /**
     * Starts with both flags false; the factories and loadLocal replace the array.
     */
    public boolean[] sendFlags = new boolean[2];
    public List<int[]> segments = new ArrayList<>();
    private int color = 0XFFFF0000;
    private int brightness;

    public static SubModeColor fromRaw(int raw) {
        SubModeColor colors = new SubModeColor();
        colors.color = -1;
        // The flags are set and brightness takes raw only when the first power plan entry is 1;
        // otherwise both flags stay false and brightness stays 0, while color is always -1.
        if (Constant.getPowerPlan(raw)[0] == 1) {
            colors.brightness = raw;
            colors.setSendFlags(new boolean[]{true, true});
        }
        return colors;
    }

    public static SubModeColor ofColor(int color) {
        SubModeColor colors = new SubModeColor();
        colors.color = color;
        colors.brightness = 0;
        // segments is still empty here, so setSendFlags only stores the flags.
        colors.setSendFlags(new boolean[]{true, true});
        return colors;
    }

    public static ModeController[] createControllers(int[] colors) {
        if (colors == null || colors.length != 2) return null;
        ModeController[] controllers = new ModeController[2];
        for (int i = 0; i < colors.length; i++) {
            int color = colors[i];
            SubModeColor colors1 = new SubModeColor();
            colors1.color = color;
            colors1.brightness = 0;
            // The flags go in before setSegmentColors, so they skip the segment update. Colors {A,
            // B} give controller 0 flags {true, false} with color A and controller 1 flags {false,
            // true} with color B, and both hold segments [[A, 0], [B, 0]].
            colors1.setSendFlags(new boolean[]{i == 0, i == 1});
            colors1.setSegmentColors(colors);
            AbsMode mode = new Mode();
            mode.subMode = colors1;
            controllers[i] = new ModeController(mode);
        }
        return controllers;
    }

    public SubModeColor copy() {
        SubModeColor copy = new SubModeColor();
        copy.color = color;
        copy.brightness = brightness;
        // The list and the flag array are shared with this instance, not duplicated, so a change
        // made through the copy shows in both; activeFlags is not carried over.
        copy.segments = segments;
        copy.sendFlags = sendFlags;
        return copy;
    }

    public boolean[] getSendFlags() {
        return sendFlags;
    }

    public boolean[] getActiveFlags() {
        return activeFlags;
    }

    public int getBrightness() {
        return brightness;
    }

    public List<int[]> getSegments() {
        return segments;
    }

    public int getColor() {
        return color;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public String getAnalyticModeName() {
        String colorName = UtilColor.getColorName(color);
        return ParamFixedValue.appendOptional("color", colorName);
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] bytes = new byte[7];
        bytes[0] = subModeCommandType();
        // Same flag byte layout as the single-light switch: {true, false} gives 0x01 and {false,
        // true} gives 0x10.
        if (sendFlags[0] && sendFlags[1]) {
            bytes[1] = 0x11;
        } else if (sendFlags[0]) {
            bytes[1] = 0x01;
        } else if (sendFlags[1]) {
            bytes[1] = 0x10;
        } else {
            bytes[1] = 0x00;
        }

        final int[] rgb = UtilColor.toRgbInts(color);
        bytes[2] = (byte) (rgb[0]);
        bytes[3] = (byte) (rgb[1]);
        bytes[4] = (byte) (rgb[2]);
        // The first two bytes of the converted brightness fill the last two slots.
        final byte[] brightnessBytes = BleUtil.intToBytes(brightness, true);
        bytes[5] = brightnessBytes[0];
        bytes[6] = brightnessBytes[1];
        return bytes;
    }

    public void setSendFlags(boolean[] sendFlags) {
        this.sendFlags = sendFlags;
        if (this.segments == null || this.segments.isEmpty()) {
            return;
        }
        // When the list is not empty, index 1 must exist whenever sendFlags[1] is set.
        if (sendFlags[0]) {
            this.segments.set(0, new int[]{color, brightness});
        }

        if (sendFlags[1]) {
            this.segments.set(1, new int[]{color, brightness});
        }
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setSegmentColors(int[] color) {
        final ArrayList<int[]> list = new ArrayList<>();
        list.add(new int[]{color[0], 0});
        list.add(new int[]{color[1], 0});
        this.segments = list;
    }

    @Override
    public void loadLocal() {
        SubModeColor colors = StorageInfra.get(SubModeColor.class);
        if (colors == null) {
            colors = new SubModeColor();
        }
        int color = colors.color;
        if (color == 0) {
            color = 0XFFFF0000;
        }
        this.color = color;
        int brightness = colors.brightness;
        this.brightness = brightness;
        this.sendFlags = new boolean[]{true, true};
        // Appends rather than replaces, so a second call leaves four entries; both pairs get the
        // same loaded color and brightness.
        this.segments.add(new int[]{color, brightness});
        this.segments.add(new int[]{this.color, this.brightness});
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void parse(byte[] bytes) {
        // Needs at least ten bytes: two groups of RGB plus a big-endian brightness. For example,
        // 0x01 and 0x2C in bytes 3 and 4 give 300.
        int color = UtilColor.rgbToArgb(BleUtil.unsignedByte(bytes[0]), BleUtil.unsignedByte(bytes[1]), BleUtil.unsignedByte(bytes[2]));
        int brightness = BleUtil.toShortBigEndian(bytes[3], bytes[4]);
        this.segments.add(new int[]{color, brightness});

        int color2 = UtilColor.rgbToArgb(BleUtil.unsignedByte(bytes[5]), BleUtil.unsignedByte(bytes[6]), BleUtil.unsignedByte(bytes[7]));
        int brightness2 = BleUtil.toShortBigEndian(bytes[8], bytes[9]);
        this.segments.add(new int[]{color2, brightness2});
        // Color is reset to 0 and brightness is left as it was, and that brightness decides
        // whether saveLocal stores anything afterwards.
        this.color = 0;
    }

    @Override
    public void saveLocal() {
        // Nothing is stored while both color and brightness are 0.
        if (color != 0 || brightness != 0) {
            StorageInfra.put(this);
        }
    }

}
