/*
 * Holds V1 block-color parameters passed to DiyGraffiti. create fixes option at -1 and brightness
 * at 100 and starts with an empty segment map, and stores its second argument as type.
 */
package com.lanronia.base2light.ac.diy.v2;

import java.util.HashMap;
import java.util.List;

public class ParamsV1 {
    public int[] effectCodes;
    public int type;
    public int brightness;
    public int option;
    public HashMap<Integer, List<Integer>> segmentMap;

    /**
     * Arguments take option before brightness, the reverse of the field order.
     */
    public ParamsV1(int[] effectCodes, int type, int option, int brightness, HashMap<Integer, List<Integer>> segmentMap) {
        this.effectCodes = effectCodes;
        this.type = type;
        this.option = option;
        this.brightness = brightness;
        this.segmentMap = segmentMap;
    }

    public static ParamsV1 create(int[] effectCodes, int type) {
        return new ParamsV1(effectCodes, type, -1, 100, new HashMap<>());
    }
}
