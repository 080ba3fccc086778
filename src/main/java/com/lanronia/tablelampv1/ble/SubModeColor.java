/*
 * Represents the color sub mode: a primary color, a two-byte brightness and a second color. It
 * converts these to and from BLE bytes and persists them with StorageInfra. The 8 payload bytes
 * read by parse() follow the same field order that getWriteBytes() writes after its type byte.
 */
package com.lanronia.tablelampv1.ble;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    /**
     * Defaults to opaque red in ARGB (alpha 0xFF, red 0xFF).
     */
    public int color = 0xFFFF0000;
    public int brightness;
    public int secondColor;

    public static SubModeColor fromColor(int color) {
        SubModeColor subMode = new SubModeColor();
        subMode.secondColor = 0;
        subMode.brightness = 0;
        subMode.color = color;
        return subMode;
    }

    /**
     * Starts from white. Brightness and second color come from the power plan only when its first
     * element is 1, and then the plan must hold at least three ints. Any other first value leaves
     * both at 0.
     */
    public static SubModeColor fromSaved(int which) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = UtilColor.getWhite();
        int[] constant = Constant.getPowerPlan(which);
        if (constant[0] == 1) {
            subModeColor.brightness = constant[1];
            subModeColor.secondColor = constant[2];
        }
        return subModeColor;
    }

    /**
     * Same decoding as parse(), but into a new instance; it needs at least 8 bytes. Each channel
     * is read unsigned, so bytes 00 FF 00 give rgbToArgb(0, 255, 0) rather than a negative green.
     */
    public static ISubMode fromBytes(byte[] payload) {
        int first = UtilColor.rgbToArgb(BleUtil.unsignedByte(payload[0]), BleUtil.unsignedByte(payload[1]), BleUtil.unsignedByte(payload[2]));
        int brightness = BleUtil.toShortBigEndian(payload[3], payload[4]);
        int second = UtilColor.rgbToArgb(BleUtil.unsignedByte(payload[5]), BleUtil.unsignedByte(payload[6]), BleUtil.unsignedByte(payload[7]));
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = first;
        subModeColor.brightness = brightness;
        subModeColor.secondColor = second;
        return subModeColor;
    }

    /**
     * All three fields are ints, so the copy shares no state with this instance.
     */
    public SubModeColor copy() {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = this.color;
        subModeColor.brightness = this.brightness;
        subModeColor.secondColor = this.secondColor;
        return subModeColor;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    @Override
    public byte[] getWriteBytes() {
        // Produces 9 bytes: 0x0D, the first color's three channels, two brightness bytes from
        // intToBytes(brightness, true), then the second color's channels. Only three elements of
        // each toRgbInts result are written. The (byte) cast keeps the low 8 bits, so 255 becomes
        // 0xFF.
        byte[] bytes = new byte[9];
        int index = 0;
        bytes[index++] = subModeCommandType();
        int[] rgb = UtilColor.toRgbInts(color);
        bytes[index++] = (byte) rgb[0];
        bytes[index++] = (byte) rgb[1];
        bytes[index++] = (byte) rgb[2];
        byte[] shortBytes = BleUtil.intToBytes(brightness, true);
        bytes[index++] = shortBytes[0];
        bytes[index++] = shortBytes[1];
        rgb = UtilColor.toRgbInts(secondColor);
        bytes[index++] = (byte) rgb[0];
        bytes[index++] = (byte) rgb[1];
        bytes[index++] = (byte) rgb[2];
        return bytes;
    }

    @Override
    public void loadLocal() {
        // When nothing is stored, the current values stay. Otherwise all three fields are
        // overwritten.
        SubModeColor saved = StorageInfra.get(SubModeColor.class);
        if (saved == null) return;
        color = saved.color;
        brightness = saved.brightness;
        secondColor = saved.secondColor;
    }

    @Override
    public void parse(byte[] payload) {
        // Brightness is read by passing payload[3] first and payload[4] second. SubModeNewDiy and
        // SubModeScenes pass their two bytes in the opposite order.
        int first = UtilColor.rgbToArgb(BleUtil.unsignedByte(payload[0]), BleUtil.unsignedByte(payload[1]), BleUtil.unsignedByte(payload[2]));
        int brightness = BleUtil.toShortBigEndian(payload[3], payload[4]);
        int second = UtilColor.rgbToArgb(BleUtil.unsignedByte(payload[5]), BleUtil.unsignedByte(payload[6]), BleUtil.unsignedByte(payload[7]));
        this.color = first;
        this.brightness = brightness;
        this.secondColor = second;
    }

    @Override
    public void saveLocal() {
        // Saves the whole object; loadLocal() reads it back with
        // StorageInfra.get(SubModeColor.class).
        StorageInfra.put(this);
    }
}
