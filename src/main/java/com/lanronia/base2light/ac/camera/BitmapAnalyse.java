/*
 * Finds the most common RGB colour among sampled pixels of a bitmap. getColorList reads every
 * pixel row by row, keeps every tenth one and drops near-white pixels and any pixel with a zero
 * channel. toColorStrings turns each kept pixel into an "r,g,b" key, mostFrequent counts the keys,
 * and getDominantColor parses the winning key back into a colour or falls back to strokeColor.
 */
package com.lanronia.base2light.ac.camera;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取bitmap 中的颜色信息
 *
 * */
public class BitmapAnalyse {

    public static int getDominantColor(Bitmap bitmap, int strokeColor) {
        String mostFrequentColor = mostFrequent(toColorStrings(getColorList(bitmap)));
        // The result is empty when no key occurs twice, including for a null bitmap or when every
        // sample was filtered out.
        if (mostFrequentColor.equals("")) return strokeColor;

        String[] colors = mostFrequentColor.split(",");
        int red = Integer.parseInt(colors[0]);
        int green = Integer.parseInt(colors[1]);
        int blue = Integer.parseInt(colors[2]);

        return Color.rgb(red, green, blue);
    }

    private static List<int[]> getColorList(Bitmap bitmap) {
        List<int[]> mHsvValues = new ArrayList<int[]>();
        List<Integer> list = new ArrayList<>();
        if (bitmap == null) {
            return mHsvValues;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // x walks rows and y walks columns, so getPixel takes (column, row). Every pixel is
        // buffered first, so memory grows with width times height.
        for (int x = 0; x < height; x++) {
            for (int y = 0; y < width; y++) {
                int nowColor = bitmap.getPixel(y, x);
                list.add(nowColor);
            }
        }
        final int space = 10;
        // Takes every tenth entry of the row-major list. A 100x100 bitmap yields 1000 samples
        // before filtering.
        for (int i = 0; i < list.size(); i += space) {
            int pixelColor = list.get(i);
            int[] rgb = new int[]{(pixelColor >> 16) & 0xff, (pixelColor >> 8) & 0xff, (pixelColor) & 0xff};
            // && binds tighter than ||, so a pixel is skipped when all three channels exceed 250
            // or when any single channel is 0. Alpha is dropped by the shifts and masks.
            if (rgb[0] > 250 && rgb[1] > 250 && rgb[2] > 250 || rgb[0] == 0 || rgb[1] == 0 || rgb[2] == 0) {
                continue;
            }
            mHsvValues.add(rgb);
        }
        return mHsvValues;
    }

    //map ，第一个参数是颜色（怎么表示？），第二个参数是该颜色出现的次数
    private static String mostFrequent(List<String> colorArr) {
        String mostFrequent = "";
        int max = 0;
        Map<String, Integer> map = new HashMap<>();

        for (String color : colorArr) {
            if (map.containsKey(color)) {
                Integer value = map.get(color);

                if (null != value) {
                    value++;
                    if (value > max) {
                        mostFrequent = color;
                        max = value;
                    }
                    map.put(color, value);
                }
            } else {
                // A first sighting is stored as 0, so a stored count equals occurrences minus one
                // and a colour seen once can never win. Because the comparison is strict, a tie
                // keeps whichever key reached the maximum first.
                map.put(color, 0);
            }
        }
        return mostFrequent;
    }

    public static List<String> toColorStrings(List<int[]> colorList) {
        StringBuilder sb = new StringBuilder();
        List<String> colorStrings = new ArrayList<>();
        for (int j = 0; j < colorList.size(); j++) {
            int[] colors = colorList.get(j);
            // For example, pixel 0xFF8040C0 becomes "128,64,192". The builder is replaced after
            // each key so keys do not run together.
            sb.append(colors[0]).append(",").append(colors[1]).append(",").append(colors[2]);
            colorStrings.add(sb.toString());
            sb = new StringBuilder();
        }

        return colorStrings;
    }
}
