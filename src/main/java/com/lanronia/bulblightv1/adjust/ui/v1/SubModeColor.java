/*
 * Holds the color mode state, which is either a plain RGB color or, when color temperature is on,
 * a temperature color. It turns that choice into a device command and an analytics name. The state
 * is saved and restored as a whole object through StorageInfra.
 */
package com.lanronia.bulblightv1.adjust.ui.v1;

import androidx.annotation.Keep;

import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.bulblightv1.iot.CmdColor;
import com.lanronia.bulblightv1.iot.CmdColorTem;
import com.solritor.base2app.infra.StorageInfra;

@Keep
public class SubModeColor implements ISubMode {
    /**
     * Defaults to opaque red in ARGB form until a stored value is loaded or a new one is set.
     */
    private int rgb = 0xffff0000;
    private boolean ctOpen;
    private int ctRgb;

    @Override
    public byte subModeCommandType() {
        return 2;
    }

    @Override
    public String getAnalyticModeName() {
        String color = "other";
        // With color temperature on, the name is always "other"; otherwise it comes from
        // UtilColor.getColorName applied to rgb.
        if (!ctOpen) {
            String colorName = UtilColor.getColorName(rgb);
            color = colorName;
        }
        return ParamFixedValue.appendOptional("color",color);
    }

    public AbsCmd getColorCmd(){
        AbsCmd cmd;
        // ctOpen decides which field is sent: ctRgb through CmdColorTem, or rgb through CmdColor.
        // The other value is kept but not used.
        if(isCtOpen()){
            cmd =  new CmdColorTem(ctRgb);
        }else {
            cmd =  new CmdColor(rgb);
        }
        return cmd;
    }

    public int getCtRgb() {
        return ctRgb;
    }

    public int getRgb() {
        return rgb;
    }

    public boolean isCtOpen() {
        return ctOpen;
    }

    @Override
    public void loadLocal() {
        SubModeColor subModeColor = StorageInfra.get(SubModeColor.class);
        // When nothing is stored, the defaults above stay in place.
        if (subModeColor == null) {
            return;
        }
        this.rgb = subModeColor.rgb;
        this.ctOpen = subModeColor.ctOpen;
        this.ctRgb = subModeColor.ctRgb;
    }

    @Override
    public void saveLocal() {
        StorageInfra.put(this);
    }

    public void setCtOpen(boolean ctOpen) {
        this.ctOpen = ctOpen;
    }

    public void setCtRgb(int ctRgb) {
        this.ctRgb = ctRgb;
    }

    public void setRgb(int rgb) {
        this.rgb = rgb;
    }

    @Override
    public byte[] getWriteBytes() {
        return new byte[0];
    }

    @Override
    public void parse(byte[] bytes) {

    }
}
