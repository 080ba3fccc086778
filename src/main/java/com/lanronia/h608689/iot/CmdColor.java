/*
 * RGB color command sent under the color key; callers fill the public r, g and b fields.
 */
package com.lanronia.h608689.iot;

import android.graphics.Color;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdColor extends AbsCmd {
    public int b;
    public int g;
    public int r;

    /**
     * Builds an opaque ARGB value from r, g and b and reports whether it appears in
     * Constant.warmColorList.
     */
    public boolean isColorTemValue(){
        int argb = Color.argb(255, r, g, b);

        return Constant.warmColorList.contains(argb);
    }

    public int toColorInt(){
        return UtilColor.rgbToArgb(r, g, b);
    }
    /**
     * Ignores r, g and b and always returns opaque white.
     */
    public int toWhiteColorInt(){
        return Color.argb(255,0xff, 0xff, 0xff);
    }


    @Override
    public String getCmd() {
        return Cmd.color;
    }
}
