/*
 * Color sub-mode that holds either an RGB color or, in temperature mode, a color temperature kept
 * as an RGB value. It encodes to and decodes from the device's color command and persists itself
 * through StorageInfra.
 */
package com.lanronia.h6114.ble;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.infra.StorageInfra;

public class SubModeColor implements ISubMode {
    /**
     * Defaults to opaque red until it is set, parsed or loaded.
     */
    private int color = 0xffff0000;
    private boolean temperatureMode;
    private int temperature;

    public static SubModeColor ofColor(int color) {
        SubModeColor mode = new SubModeColor();
        mode.temperatureMode = false;
        // A plain color clears the temperature to 0, so the temperature bytes written are derived
        // from 0.
        mode.temperature = 0;
        mode.color = color;
        return mode;
    }

    public static SubModeColor ofTemperature(int temperature) {
        SubModeColor mode = new SubModeColor();
        mode.temperatureMode = true;
        mode.temperature = temperature;
        // Temperature mode forces the color to white, so the color bytes are written from
        // 0xffffffff next to the temperature bytes.
        mode.color = 0xffffffff;
        return mode;
    }

    public SubModeColor(){

    }

    /**
     * Field-by-field copy, so changes to the copy don't touch this instance.
     */
    public SubModeColor copy(){
        SubModeColor mode = new SubModeColor();
        mode.temperature = temperature;
        mode.temperatureMode = temperatureMode;
        mode.color = color;
        return mode;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getColor() {
        return color;
    }

    public boolean isTemperatureMode() {
        return temperatureMode;
    }

    public void setTemperatureMode(boolean temperatureMode) {
        this.temperatureMode = temperatureMode;
    }

    @Override
    public String getAnalyticModeName() {
        // In temperature mode the analytic name is "other" rather than a color name.
        String colorStr = temperatureMode ? "other" : UtilColor.getColorName(color);
        return ParamFixedValue.appendOptional("color", colorStr);
    }

    @Override
    public byte[] getWriteBytes() {
        // Eight bytes: head 0x02, color R, G, B, temperature flag (1 or 0), then temperature R, G,
        // B. Both colors go through UtilColor.toRgbInts.
        byte[] mode = new byte[8];
        mode[0] = BleProtocol.sub_mode_color;
        int[] rgb = UtilColor.toRgbInts(color);
        mode[1] = (byte) rgb[0];
        mode[2] = (byte) rgb[1];
        mode[3] = (byte) rgb[2];
        mode[4] = temperatureMode ? (byte) 0x1 : 0x0;
        int[] ww = UtilColor.toRgbInts(temperature);
        mode[5] = (byte) ww[0];
        mode[6] = (byte) ww[1];
        mode[7] = (byte) ww[2];
        return mode;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void loadLocal() {
        SubModeColor temp = StorageInfra.get(SubModeColor.class);
        // If nothing is stored, the current values are kept.
        if (temp == null){
            return;
        }
        this.color = temp.color;
        this.temperatureMode = temp.temperatureMode;
        this.temperature = temp.temperature;
    }

    @Override
    public void parse(byte[] data) {
        int red = BleUtil.unsignedByte(data[0]);
        int green = BleUtil.unsignedByte(data[1]);
        int blue = BleUtil.unsignedByte(data[2]);
        this.color = UtilColor.rgbToArgb(red, green, blue);
        this.temperatureMode = data[3] != 0;
        int temperatureR = BleUtil.unsignedByte(data[4]);
        int temperatureG = BleUtil.unsignedByte(data[5]);
        int temperatureB = BleUtil.unsignedByte(data[6]);
        this.temperature = UtilColor.rgbToArgb(temperatureR, temperatureG, temperatureB);
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_color;
    }
}
