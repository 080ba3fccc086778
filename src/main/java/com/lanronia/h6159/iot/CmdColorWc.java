/*
 * Builds "colorwc" commands through two static factories; the package-private constructor sets no
 * fields. makeCmdColorWc4Kelvin keeps the Kelvin value only when Constant.getPowerOptions contains
 * it, and pairs it with color components 0, 0, 0. For any other value, Kelvin becomes 0 and the
 * color comes from UtilColor.getWhite(). makeCmdColorWc4Color stores the given color with Kelvin
 * 0.
 */
package com.lanronia.h6159.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.iot.Color;

/**
 * 多色温指令
 */
@Keep
public class CmdColorWc extends AbsCmd {
    Color color;
    int colorTemInKelvin;

    CmdColorWc() {
    }

    public static CmdColorWc makeCmdColorWc4Kelvin(int kelvin) {
        CmdColorWc cmdColorWc = new CmdColorWc();
        //先判断是否包含参数
        if (Constant.getPowerOptions().contains(kelvin)) {
            cmdColorWc.colorTemInKelvin = kelvin;
            cmdColorWc.color = new Color(new int[]{0, 0, 0});
        } else {
            cmdColorWc.colorTemInKelvin = 0;
            int kelvinColor = UtilColor.getWhite();
            cmdColorWc.color = new Color(kelvinColor);
        }
        return cmdColorWc;
    }

    public static CmdColorWc makeCmdColorWc4Color(int color) {
        CmdColorWc cmdColorWc = new CmdColorWc();
        cmdColorWc.color = new Color(color);
        cmdColorWc.colorTemInKelvin = 0;
        return cmdColorWc;
    }

    @Override
    public String getCmd() {
        return "colorwc";
    }
}
