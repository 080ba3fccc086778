/*
 * Same graffiti model as DiyGraffiti with a pixel count added, plus resize, which rescales the
 * color-to-positions map to a new number of pixels. resize flattens the map into one color per
 * pixel and merges neighbors into runs. It then scales each run length, corrects the total to the
 * target, and lays the runs out again from index 0. toBytes does not include pixelCount.
 */
package com.lanronia.base2light.ac.diy;

import com.lanronia.base2home.util.UtilColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DiyGraffitiV2 {
    private int diyCode;
    //像素点数
    private int pixelCount;
    //组合特效编码
    private int subEffect;
    //速度
    private int speed;
    //亮度
    private int baseColorBrightness;
    //基础配色
    private int baseColor;

    private HashMap<Integer, List<Integer>> colorMap = new HashMap<>();

    public DiyGraffitiV2(int diyCode, int pixelCount, int subEffect, int speed, int baseColorBrightness, int baseColor, HashMap<Integer, List<Integer>> colorMap) {
        this.diyCode = diyCode;
        this.pixelCount = pixelCount;
        this.subEffect = subEffect;
        this.speed = speed;
        this.baseColorBrightness = baseColorBrightness;
        this.baseColor = baseColor;
        if (colorMap != null && !colorMap.isEmpty()) {
            this.colorMap = colorMap;
        }
    }


    /**
     * Returns false without changes when either count is not positive, and true without changes
     * when they match. Example: 4 pixels with {red:[0,1], blue:[3]} resized to 8 give runs red 2,
     * gap 1, blue 1. Scaling by 2 makes them 4, 2, 2, totaling 8, so the new map is {red:[0..3],
     * blue:[6,7]}.
     */
    public boolean resize(int count) {
        if (this.pixelCount <= 0 || count <= 0) {
            return false;
        }
        if (this.pixelCount == count) {
            return true;
        }

        // 原有数量
        int[] colormapFull = new int[pixelCount];
        // Pixels absent from every list stay 0 in colormapFull and become gaps. A position at or
        // past pixelCount ends the scan of that list, so later entries in the same list are
        // skipped.
        for (Integer color : this.colorMap.keySet()) {
            List<Integer> pixelIndexs = this.colorMap.get(color);
            if (pixelIndexs == null) {
                continue;
            }
            for (Integer pixel : pixelIndexs) {
                if (pixel >= this.pixelCount) {
                    break;
                }
                colormapFull[pixel] = color;
            }
        }

        List<int[]> colorList = new ArrayList<>();
        List<int[]> colorList2 = new ArrayList<>();

        //合并同颜色的并记录数量 {color,num}
        int lastColor = -1;
        // lastColorNum starts at 0, so nothing is flushed before the first pixel is counted; the
        // check at the last index adds the final run.
        int lastColorNum = 0;
        for (int i = 0; i < pixelCount; i++) {
            int _color = colormapFull[i];
            if (_color == lastColor) {
                lastColorNum++;
            } else {
                if (lastColorNum > 0) {
                    colorList.add(new int[]{lastColor, lastColorNum});
                }
                lastColor = _color;
                lastColorNum = 1;
            }
            if (i == pixelCount - 1 && lastColorNum > 0) {
                colorList.add(new int[]{lastColor, lastColorNum});
            }
        }

        boolean isLessen = this.pixelCount > count;
        float scale;
        if (isLessen) {
            scale = pixelCount * 1.0f / count;
        } else {
            scale = count * 1.0f / pixelCount;
        }

        // colorList颜色数量等比变换
        int allNum = 0;
        for (int[] arr : colorList) {
            if (isLessen) {
                // Both branches round up. For example, a run of 3 shrinking from 10 to 4 pixels
                // (scale 2.5) gives 1, plus 1 for the remainder, so 2.
                int num = (int) (arr[1] / scale);
                if (arr[1] % scale != 0) {
                    num++;
                }
                arr[1] = num;
            } else {
                // 补充到临近的点，最小为1个灯
                arr[1] = (int) Math.ceil(arr[1] * scale);
            }
            allNum += arr[1];
            // colorList2 receives separate arrays, so the correction below can read the scaled
            // counts from colorList while writing results into colorList2.
            colorList2.add(new int[]{arr[0], arr[1]});
        }

        // 总数量不对
        if (allNum != count) {
            // 颜色个数大于新颜色
            if (colorList.size() > count) {
                // With more runs than target pixels, only the first count runs are kept, one pixel each.
                int colorListSize = count;
                // subList returns views of the first count entries. colorList2 still holds scaled
                // counts here, but the loop below rewrites each to 1, because allNum equal to
                // count makes avgNum and extraNum 0.
                colorList = colorList.subList(0, colorListSize);
                colorList2 = colorList2.subList(0, colorListSize);
                for (int[] arr : colorList) {
                    arr[1] = 1;
                }
                allNum = count;
            }

            // 平均匹配
            int avgNum = (allNum - count) / colorList.size();
            // 平均到每个颜色
            int extraNum = (allNum - count) - avgNum * colorList.size();
            // The excess allNum - count is spread over the runs. Every run loses avgNum = excess /
            // runs, and the extraNum = excess % runs largest runs lose one more. start is a run's
            // rank by size, with ties going to the lower index. Example: runs 4, 2, 2 with target
            // 6 give excess 2, avgNum 0, extraNum 2 and ranks 0, 1, 2, so the first two lose one,
            // leaving 3, 1, 2.
            for (int i = 0; i < colorList.size(); i++) {
                int currentCount = colorList.get(i)[1];

                int start = 0;
                for (int j = 0; j < colorList.size(); j++) {
                    if (i == j) {
                        continue;
                    }
                    int toCompareCount = colorList.get(j)[1];
                    // 排名比它小的
                    if (toCompareCount > currentCount || (toCompareCount == currentCount && j < i)) {
                        start++;
                    }
                }
                // 排名在前extraNum的值减一次
                int[] singleColor = colorList2.get(i);
                singleColor[1] = currentCount - avgNum;
                if (start < extraNum) {
                    singleColor[1]--;
                }
            }
        }

        //颜色分配点位
        HashMap<Integer, List<Integer>> newMap = new HashMap<>();
        // Runs are laid out in order from index 0. Color 0 runs only advance the index, leaving
        // gaps with no map entry, and a color used by several runs collects all their positions in
        // one list.
        int pixelIndex = 0;
        for (int i = 0; i < colorList2.size(); i++) {
            int[] singleColor = colorList2.get(i);
            int color = singleColor[0];
            int pixelCount = singleColor[1];
            if (color == 0) {
                pixelIndex += pixelCount;
                continue;
            }
            List<Integer> pixelIndexs = newMap.get(color);
            if (pixelIndexs == null) {
                pixelIndexs = new ArrayList<>();
            }

            for (int j = 0; j < pixelCount; j++) {
                if (!pixelIndexs.contains(pixelIndex)) {
                    pixelIndexs.add(pixelIndex);
                }
                pixelIndex++;
            }
            newMap.put(color, pixelIndexs);
        }
        this.pixelCount = count;
        this.colorMap = newMap;
        return true;
    }

    public int getDiyCode() {
        return diyCode;
    }

    /**
     * Same byte layout as DiyGraffiti.toBytes.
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
