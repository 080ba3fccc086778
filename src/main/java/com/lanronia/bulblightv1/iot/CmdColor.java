/*
 * Colour command holding one RGB triple, built from a packed colour int or a three-element array,
 * and able to repack it into one int.
 */
package com.lanronia.bulblightv1.iot;

import android.graphics.Color;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.UtilColor;

@Keep
public class CmdColor extends AbsCmd {
    private int red;
    private int green;
    private int blue;


    /**
     * The alpha of the packed colour is dropped; only the red, green and blue channels are kept.
     */
    public CmdColor(int color) {
        this.red = Color.red(color);
        this.green = Color.green(color);
        this.blue = Color.blue(color);
    }

    public int getRgb() {
        return UtilColor.rgbToArgb(red, green, blue);
    }

    /**
     * The array needs at least three entries in red, green, blue order; values are stored without
     * range checks.
     */
    public CmdColor(int[] arr) {
        this.red = arr[0];
        this.green = arr[1];
        this.blue = arr[2];
    }

    @Override
    public String getCmd() {
        return "color";
    }
}
