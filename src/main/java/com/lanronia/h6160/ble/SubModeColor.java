/*
 * Plain color sub-mode with an optional second color. It encodes to an 8-byte command (sub-type,
 * RGB, second-color flag, second RGB), decodes a 7-byte layout without the sub-type, and saves and
 * loads itself through StorageInfra. It can be copied, built from one color, or converted to a V1
 * color sub-mode that puts a single color on every segment.
 */
package com.lanronia.h6160.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6160.adjust.v1.SubModeColorV1;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    /**
     * Opaque red until loadLocal, parse or a setter replaces it.
     */
    private int color = 0xFFFF0000;

    private boolean useSecondColor;
    private int secondColor;

    public SubModeColor copy(){
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.secondColor = this.secondColor;
        subModeColor.useSecondColor = this.useSecondColor;
        subModeColor.color = this.color;
        return subModeColor;
    }

    public static SubModeColor of(int color) {
        SubModeColor subModeColor = new SubModeColor();
        // Builds a single-color state: second color off and set to 0.
        subModeColor.useSecondColor = false;
        subModeColor.secondColor = 0;
        subModeColor.color = color;
        return subModeColor;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public int getColor() {
        return color;
    }

    public boolean isUseSecondColor() {
        return useSecondColor;
    }

    public void setUseSecondColor(boolean useSecondColor) {
        this.useSecondColor = useSecondColor;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    @Override
    public void loadLocal() {
        SubModeColor cache = StorageInfra.get(SubModeColor.class);
        // With nothing stored, the current values stay; otherwise all three fields are
        // overwritten.
        if (cache == null) return;
        this.color = cache.color;
        this.useSecondColor = cache.useSecondColor;
        this.secondColor = cache.secondColor;
    }

    @Override
    public byte[] getWriteBytes() {
        byte[] data = new byte[8];
        //byte 0: subtype
        data[0] = subModeCommandType();
        //byte 1-3: rgb
        int[] rgbs = UtilColor.toRgbInts(color);
        // Each channel is narrowed to a byte, so values 128–255 become negative bytes with the
        // same bit pattern.
        data[1] = (byte) rgbs[0];
        data[2] = (byte) rgbs[1];
        data[3] = (byte) rgbs[2];
        //byte4: use second color mode
        data[4] = (byte) (useSecondColor ? 0x01 : 0x00);
        //byte 5-7: second color
        rgbs = UtilColor.toRgbInts(secondColor);
        data[5] = (byte) rgbs[0];
        data[6] = (byte) rgbs[1];
        data[7] = (byte) rgbs[2];
        return data;
    }

    /**
     * The reply has no sub-type byte, so each offset is one lower than in getWriteBytes. Any
     * non-zero byte 3 turns the second color on, and fewer than seven bytes throws.
     */
    @Override
    public void parse(byte[] bytes) {
        //byte 0-2: color 0
        this.color = UtilColor.rgbToArgb(BleUtil.unsignedByte(bytes[0]),
                BleUtil.unsignedByte(bytes[1]),
                BleUtil.unsignedByte(bytes[2]));
        //byte3: use second color mode
        useSecondColor = bytes[3] != 0;
        //byte4-6: color 1
        secondColor = UtilColor.rgbToArgb(BleUtil.unsignedByte(bytes[4]),
                BleUtil.unsignedByte(bytes[5]),
                BleUtil.unsignedByte(bytes[6]));
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }


    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }

    @Override
    public String getAnalyticModeName() {
        // With the second color on, the analytic name is the fixed "other", whatever the colors
        // are.
        if (useSecondColor) {
            return ParamFixedValue.appendOptional("color", "other");
        }
        return ParamFixedValue.appendOptional("color", UtilColor.getColorName(color));
    }

    public SubModeColorV1 toV1Mode(int gradual) {
        // The second color wins when enabled. gradual is copied as-is into gradualType, where the
        // V1 page treats 1 as on.
        int color = this.useSecondColor ? secondColor : this.color;
        SubModeColorV1 subModeColorV1 = SubModeColorV1.withColor(color);
        subModeColorV1.gradualType = gradual;
        return subModeColorV1;
    }

}
