/*
 * Command named "color" that holds one color split into red, green and blue. It can turn that
 * color back into an ARGB int, check it against the warm color list, or wrap it in a single-color
 * Mode for the BLE side.
 */
package com.lanronia.h6182.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.h6182.ble.Mode;
import com.lanronia.h6182.ble.SubModeColor;

//设置颜色值
@Keep
public class CmdColor extends AbsCmd {
    private int red;
    private int green;
    private int blue;

    /**
     * UtilColor.toRgbInts unpacks the int, and indexes 0 to 2 are taken as red, green and blue.
     */
    public CmdColor(int color) {
        int[] ints = UtilColor.toRgbInts(color);
        this.red = ints[0];
        this.green = ints[1];
        this.blue = ints[2];
    }

    /**
     * The components are re-packed with rgbToArgb, so the test is against the packed value held in
     * Constant.warmColorList, not against the constructor argument.
     */
    public boolean isColorTem(){
        int color = UtilColor.rgbToArgb(red,green,blue);
        return Constant.warmColorList.contains(color);
    }
    public int toColor(){
        return UtilColor.rgbToArgb(red,green,blue);
    }
    /**
     * Builds a one-color SubModeColor: the main color is this color, two-color mode is off, and
     * the second color is zeroed.
     */
    public Mode toColorMode(){
        Mode mode = new Mode();
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setMainColor(toColor());
        subModeColor.setTwoColor(false);
        subModeColor.setSecondColor(0);
        mode.subMode = subModeColor;
        return mode;
    }
    @Override
    public String getCmd() {
        return "color";
    }
}
