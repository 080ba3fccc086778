/*
 * Saved color entry. A single color is shown as a piece; several colors with brightness values and
 * an effect name form a strip. Static helpers build piece entries from plain color values.
 */
package com.lanronia.base2home.sku;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class Colors {
    public static final int view_type_colorPiece = 0;
    public static final int view_type_colorStrip = 1;
    public int[] colorSet;
    public int viewType;
    public int[] brightnessSet;
    public String effectName;

    /**
     * The one-color constructor always yields a piece and the three-argument one a strip, whatever
     * the array length; makeColors can reset this.
     */
    public Colors(int[] colorSet) {
        this.colorSet = colorSet;
        this.viewType = view_type_colorPiece;
    }

    public Colors(int[] colorSet, int[] brightnessSet, String effectName) {
        this.colorSet = colorSet;
        this.brightnessSet = brightnessSet;
        this.effectName = effectName;
        this.viewType = view_type_colorStrip;
    }

    /**
     * Sets viewType from colorSet length: one color gives a piece, and any other length, including
     * zero, gives a strip.
     */
    public static void makeColors(Colors colors) {
        if (colors.colorSet.length == 1) {
            colors.viewType = view_type_colorPiece;
        } else {
            colors.viewType = view_type_colorStrip;
        }
    }

    public static Colors createColors4Piece(int color) {
        int[] values = {color};
        return new Colors(values);
    }

    /**
     * 单色集合生成Colors列表
     */
    public static List<Colors> makeColorsList4IntegerList(List<Integer> colorValues) {
        // Keeps input order and duplicates, e.g. [red, red] gives two separate pieces.
        List<Colors> colorsList = new ArrayList<>();
        for (Integer value : colorValues) {
            int[] colorSet = {value};
            Colors myColors = new Colors(colorSet);
            colorsList.add(myColors);
        }
        return colorsList;
    }
}
