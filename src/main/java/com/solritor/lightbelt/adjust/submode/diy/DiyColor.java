package com.solritor.lightbelt.adjust.submode.diy;

import com.solritor.lightbelt.util.ColorUtil;

/**
 * One colour of a DIY effect, with its components; 0 marks the empty "add" slot.
 */
public class DiyColor {
    public int red;
    public int green;
    public int blue;
    private int colorValue;

    public DiyColor(int colorValue) {
        setColorValue(colorValue);
    }

    public int getColorValue() {
        return colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
        int[] rgb = ColorUtil.toRgb(colorValue);
        red = rgb[0];
        green = rgb[1];
        blue = rgb[2];
    }
}
