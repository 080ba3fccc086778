/*
 * Color sub-mode state made of a main color, a color-temperature flag and a temperature color. It
 * is persisted whole through StorageInfra and named for analytics as color plus either the color's
 * name or other when temperature is on.
 */
package com.lanronia.h608689.adjust.mode;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.StorageInfra;

@KeepNoProguard
public class SubModeColor implements ISubMode {
    public SubModeColor() {

    }

    /**
     * Defaults to opaque red in ARGB until set or restored.
     */
    private int rgb = 0xFFFF0000;
    private boolean ctOpen;
    private int ctRgb;

    public boolean isCtOpen() {
        return ctOpen;
    }

    void setCtOpen(boolean ctOpen) {
        this.ctOpen = ctOpen;
    }

    public int getRgb() {
        return rgb;
    }

    public int getCtRgb() {
        return ctRgb;
    }

    void setCtRgb(int ctRgb) {
        this.ctRgb = ctRgb;
    }

    public void setRgb(int rgb) {
        this.rgb = rgb;
    }

    @Override
    public byte subModeCommandType() {
        return SubModeType.sub_mode_color;
    }

    @Override
    public void loadLocal() {
        // With nothing stored, the current values are kept; otherwise all three fields are copied
        // from the stored instance.
        SubModeColor subMode = StorageInfra.get(SubModeColor.class);
        if (subMode == null) {
            return;
        }
        rgb = subMode.rgb;
        ctOpen = subMode.ctOpen;
        ctRgb = subMode.ctRgb;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }


    @Override
    public String getAnalyticModeName() {
        return ParamFixedValue.appendOptional("color", ctOpen ? "other" : UtilColor.getColorName(rgb));
    }

    @Override
    public byte[] getWriteBytes() {
        return new byte[0];
    }

    @Override
    public void parse(byte[] bytes) {

    }
}
