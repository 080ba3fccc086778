/*
 * Holds a graffiti effect's settings: a version, a base colour and base brightness, an icNum
 * count, and a flat array of colour/key pairs. The constructor flattens a map from key to colour
 * list into that array, and toColorMap rebuilds the map from it. isSame compares every field
 * except version. Two convenience constructors fill the fields from ParamsV1, with version 1 and
 * icNum 0, or from ParamsV3, with version 8.
 */
package com.lanronia.base2light.ac.diy.v1;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.diy.v2.ParamsV1;
import com.lanronia.base2light.ac.diy.v2.ParamsV3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Keep
public class GraffitiEffect {
    public int version;
    /**
     * The default of 100 survives only through the protected no-argument constructor; the main
     * constructor overwrites it.
     */
    public int baseBrightness = 100;
    public int baseColor;
    public int icNum;
    /**
     * Each row is a fresh two-element array. The field stays null when the map is null or empty,
     * or when any of its lists is null.
     */
    public int[][] colors;//[x,y]  x:color,y:key in the color map

    public GraffitiEffect(int version, int baseColor, int baseBrightness, HashMap<Integer, List<Integer>> colorMap, int icNum) {
        this.icNum = icNum;
        this.version = version;
        this.baseColor = baseColor;
        this.baseBrightness = baseBrightness;
        makeColors(colorMap);
    }

    protected GraffitiEffect() {
    }

    private void makeColors(HashMap<Integer, List<Integer>> colorMap) {
        // A null or empty map leaves colors null, not a zero-length array. isSame treats those two
        // states as different.
        if (colorMap == null || colorMap.isEmpty()) {
            return;
        }

        List<int[]> colors = new ArrayList<>();
        // Rows follow HashMap key order. For example, {50:[0xFF0000, 0x00FF00]} becomes
        // [[0xFF0000,50],[0x00FF00,50]].
        for (int brightness : colorMap.keySet()) {
            List<Integer> list = colorMap.get(brightness);
            // A null list under any key aborts the whole conversion, discarding pairs already
            // gathered from earlier keys.
            if (list == null) {
                return;
            }
            for (int color : list) {
                int[] array = new int[2];
                array[0] = color;
                array[1] = brightness;
                colors.add(array);
            }
        }

        this.colors = new int[colors.size()][2];
        for (int i = 0; i < colors.size(); i++) {
            this.colors[i] = colors.get(i);
        }
    }

    /**
     * Pairs are compared index by index, so the same pairs in a different order count as different
     * effects.
     */
    public boolean isSame(GraffitiEffect that) {
        if (that == null) return false;
        if (this.baseColor != that.baseColor) {
            return false;
        }
        if (this.icNum != that.icNum) {
            return false;
        }
        if (this.baseBrightness != that.baseBrightness) {
            return false;
        }
        int[][] thatColors = that.colors;
        // Two null arrays match, but null and a non-null array never do, even when the array is
        // empty.
        if (this.colors == null) {
            return thatColors == null;
        } else if (thatColors == null) {
            return false;
        }

        int n = this.colors.length;
        if (n != thatColors.length) {
            return false;
        }

        for (int i = 0; i < n; i++) {
            int[] thisColor = this.colors[i];
            int[] thatColor = thatColors[i];
            if (thisColor[0] != thatColor[0]) {
                return false;
            }
            if (thisColor[1] != thatColor[1]) {
                return false;
            }
        }
        return true;
    }


    /**
     * Reverses makeColors by grouping colours under the second element of each pair, keeping array
     * order within each list. For example, [[0xFF0000,50],[0x00FF00,50]] gives {50:[0xFF0000,
     * 0x00FF00]}, and null or empty colors gives an empty map.
     */
    public HashMap<Integer, List<Integer>> toColorMap() {
        HashMap<Integer, List<Integer>> rtn = new HashMap<>();
        if (colors == null || colors.length == 0) {
            return rtn;
        }
        for (int[] color : colors) {
            int c = color[0];
            int b = color[1];
            List<Integer> list = rtn.get(b);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(c);
            rtn.put(b, list);
        }
        return rtn;
    }

    /**
     * The ParamsV1 option becomes the base colour and its segmentMap supplies the pairs, with
     * version fixed at 1 and icNum at 0.
     */
    public GraffitiEffect(ParamsV1 params) {
        this(1, params.option, params.brightness, params.segmentMap, 0);
    }

    /**
     * ParamsV3 supplies icNum directly, and version is fixed at 8.
     */
    public GraffitiEffect(ParamsV3 params) {
        this(8, params.baseColor, params.baseBrightness, params.colorMap, params.icNum);
    }
}
