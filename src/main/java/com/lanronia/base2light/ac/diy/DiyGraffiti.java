/*
 * Holds one DIY graffiti effect and packs it into a byte payload. The effect is its sub-effect,
 * speed, brightness and base color, plus a map from each color to the pixel positions painted with
 * it. The constructor keeps the given map only when it is non-null and non-empty; otherwise the
 * empty map stays, so toBytes never sees a null map.
 */
package com.lanronia.base2light.ac.diy;

import com.lanronia.base2home.util.UtilColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DiyGraffiti {
    private int diyCode;
    //组合特效编码
    private int subEffect;
    //速度
    private int speed;
    //亮度
    private int baseColorBrightness;
    //基础配色
    private int baseColor;

    /**
     * Keys are packed colors that UtilColor.toRgbInts splits into R, G, B; values are pixel
     * indexes.
     */
    private HashMap<Integer, List<Integer>> colorMap = new HashMap<>();

    public DiyGraffiti(int diyCode, int subEffect, int speed, int baseColorBrightness, int baseColor, HashMap<Integer, List<Integer>> colorMap) {
        this.diyCode = diyCode;
        this.subEffect = subEffect;
        this.speed = speed;
        this.baseColorBrightness = baseColorBrightness;
        this.baseColor = baseColor;
        if (colorMap != null && !colorMap.isEmpty()) {
            this.colorMap = colorMap;
        }
    }

    public int getDiyCode() {
        return diyCode;
    }

    /**
     * Bytes 0–5 are subEffect, speed, brightness and base R, G, B, and byte 6 is the number of
     * color groups. Each group then follows as its position count, R, G, B and the positions.
     * length starts at 1 to cover byte 6, so one color with positions [0,1,2] gives a 7-byte
     * group, length 8 and a 14-byte result. Every value is cast to byte, keeping only its low 8
     * bits, and groups follow the HashMap's iteration order.
     */
    public byte[] toBytes() {
        List<byte[]> list = new ArrayList<>();
        int length = 1;
        if (!colorMap.isEmpty()) {
            Iterator<Integer> iterator = colorMap.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                List<Integer> pos = colorMap.get(key);
                int[] rgb = UtilColor.toRgbInts(key);
                byte[] bytes = new byte[pos.size() + 4];
                bytes[0] = (byte) pos.size();
                bytes[1] = (byte) rgb[0];
                bytes[2] = (byte) rgb[1];
                bytes[3] = (byte) rgb[2];
                Iterator<Integer> posIterator = pos.iterator();
                for (int index = 4; posIterator.hasNext(); index++) {
                    bytes[index] = (byte) posIterator.next().intValue();
                }
                list.add(bytes);
                length += bytes.length;
            }
        }
        byte[] result = new byte[(length + 6)];
        result[0] = (byte) subEffect;
        result[1] = (byte) speed;
        result[2] = (byte) baseColorBrightness;
        int[] baseRgb = UtilColor.toRgbInts(baseColor);
        result[3] = (byte) baseRgb[0];
        result[4] = (byte) baseRgb[1];
        result[5] = (byte) baseRgb[2];
        result[6] = (byte) list.size();
        int offset = 7;
        for (byte[] cbytes : list) {
            System.arraycopy(cbytes, 0, result, offset, cbytes.length);
            offset += cbytes.length;
        }
        return result;
    }

    @Override
    public String toString() {
        return "DiyGraffiti{" +
                "diyCode=" + diyCode +
                ", subEffect=" + subEffect +
                ", speed=" + speed +
                ", baseColorBrightness=" + baseColorBrightness +
                ", baseColor=" + baseColor +
                ", colorMap=" + colorMap +
                '}';
    }
}
