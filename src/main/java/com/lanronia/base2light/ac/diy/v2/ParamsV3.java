/*
 * Plain holder for one set of effect parameters: six public fields set by the constructor, a
 * create() shortcut that fills default base values, and a toString for logging.
 */
package com.lanronia.base2light.ac.diy.v2;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ParamsV3 {
    public int icNum;
    public int[] effect;
    public int speed;
    public int baseColor;
    public int baseBrightness;
    public HashMap<Integer, List<Integer>> colorMap;

    /**
     * Stores the effect array and the colorMap as given, without copying them, so later changes
     * made by the caller show through here.
     */
    public ParamsV3(int icNum, int[] effect, int speed, int baseColor, int baseBrightness, HashMap<Integer, List<Integer>> colorMap) {
        this.icNum = icNum;
        this.effect = effect;
        this.speed = speed;
        this.baseColor = baseColor;
        this.baseBrightness = baseBrightness;
        this.colorMap = colorMap;
    }

    /**
     * Defaults are baseColor -1, baseBrightness 100 and a new empty colorMap.
     */
    public static ParamsV3 create( int icNum, int[] effect, int speed){
        return new ParamsV3(icNum,effect,speed,-1,100,new HashMap<>());
    }

    @NonNull
    @Override
    public String toString() {
        return "ParamsV3{" +
                "icNum=" + icNum +
                ", effect=" + Arrays.toString(effect) +
                ", speed=" + speed +
                ", baseColor=" + baseColor +
                ", baseBrightness=" + baseBrightness +
                ", colorMap=" + colorMap +
                '}';
    }
}
