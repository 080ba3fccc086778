/*
 * Holds one scene colour as a packed int plus its red, green and blue parts, split by
 * ColorUtil.toRgb whenever the colour is set through the constructor or setColor; writing the
 * public parts directly leaves color unchanged.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import com.solritor.lightbelt.util.ColorUtil;

public class ScenesColor {

    public int red;

    public int green;

    public int blue;

    private int color;

    public void setColor(int color) {
        this.color = color;
        splitColorComponents();
    }

    private void splitColorComponents() {
        int[] rgb = ColorUtil.toRgb(color);
        this.red = rgb[0];
        this.green = rgb[1];
        this.blue = rgb[2];
    }


    public int getColor() {
        return color;
    }

    public ScenesColor(int color) {
        this.color = color;
        splitColorComponents();
    }
}
