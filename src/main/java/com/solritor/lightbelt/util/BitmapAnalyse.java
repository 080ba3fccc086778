/*
 * Finds the most common colour in a bitmap. collectSamplePixels walks every pixel row by row and
 * keeps every tenth one, dropping near-white pixels and any pixel with a zero channel.
 * toColorStrings turns each sample into an "R,G,B" string, and mostFrequent picks the string seen
 * most often. getDominantColor parses that string back into a colour int, or returns the caller's
 * fallback when no colour wins. Alpha is masked off, so only the red, green and blue channels
 * count.
 */
package com.solritor.lightbelt.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapAnalyse {


    public static int getDominantColor(Bitmap bitmap ,int defaultColor){
        List<int[]> colorList   =   collectSamplePixels(bitmap);
        List<String> self = toColorStrings(colorList);
        //最多得颜色
        String color    =   mostFrequent(self);
        //色彩
        if (color.equals("")){
            // This is reached when no sampled colour occurred at least twice, for example with a
            // null bitmap, an image whose samples were all filtered out, or samples that are all
            // distinct.
            return  defaultColor;
        }
        // The string always has three decimal channels joined by commas, as built in
        // toColorStrings, so the split yields indexes 0 to 2.
        String[] s_color    =  color.split(",");
        Integer red     =   Integer.valueOf(s_color[0]);
        Integer green     =   Integer.valueOf(s_color[1]);
        Integer blue     =   Integer.valueOf(s_color[2]);
        return Color.rgb(red,green,blue);
    }

    private static List<int[]> collectSamplePixels(Bitmap bitmap) {
        List<int[]> colorList   =   new ArrayList<>();
        List<Integer> pixelInts = new ArrayList<>();
        if (bitmap == null) {
            return colorList;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The outer index x runs over rows and y over columns, so getPixel(y, x) fills pixelInts
        // in row-major order.
        for (int x = 0; x < height; x++) {
            for (int y = 0; y < width; y++) {
                int pixel   =   bitmap.getPixel(y,x);
                pixelInts.add(pixel);
            }
        }
        // This keeps every tenth entry of the flat list. With width 25 the loop takes indexes 0,
        // 10 and 20 of row 0, then 30, which is row 1, column 5, so the samples drift across
        // columns from row to row.
        for (int j = 0;j<pixelInts.size();j+=10){
            int[]color  =   new int[3];
            int c   =   pixelInts.get(j);
            color[0] = c >> 16 & 0xff;
            color[1] = c >> 8 & 0xff;
            color[2] = c & 0xff;
            // This drops near-white pixels, where all three channels are above 250. The next test
            // drops any pixel with at least one zero channel, so pure black and fully saturated
            // primaries are never counted.
            if (!(color[0] > 250  && color[1] > 250   && color[2] > 250 )) {
                if (color[0] != 0 && color[1] != 0 && color[2] != 0) {
                    colorList.add(color);
                }
            }
        }

        return colorList;
    }

    public static List<String> toColorStrings(List<int[]> colorArrays) {
        //设定一个集合存储String类型的颜色
        List<String> list = new ArrayList();
        //集合元素存储为"R,G,B"的格式
        StringBuilder colorString  =   new StringBuilder();
        for(int i = 0; i < colorArrays.size(); i++){
            int[] color     =   colorArrays.get(i);
            list.add(colorString.append(color[0]).append(",").append(color[1]).append(",").append(color[2]).toString());
            // A fresh builder for each element keeps the previous colour from being prefixed to
            // the next string.
            colorString      =   new StringBuilder();
        }
        return list;
    }

    /**
     * The first sighting stores 0, so the stored count is occurrences minus one, and a colour
     * needs two sightings before it can become maxColor. For the input a, b, a the counts go a=0,
     * b=0, a=1, so "a" wins; input with all distinct colours returns "". On a tie the colour that
     * first reached the higher count is kept, because the test is strictly greater.
     */
    private static String mostFrequent(List<String> array) {
        Map<String, Integer> counts = new HashMap<>();
        int maxCount = 0;
        String maxColor = "";
        for (String color : array) {
            //如果出现了相同的数值那么计数自增
            if (counts.containsKey(color)) {
                int count = counts.get(color) + 1;

                if (count > maxCount) {
                    maxCount = count;
                    maxColor = color;
                }
                counts.put(color, count);

            } else {
                counts.put(color, 0);

            }
        }
        //map中象征颜色的字符串做出存储,value用来做出比较,key用来存储字符串
        return maxColor;
    }

}
