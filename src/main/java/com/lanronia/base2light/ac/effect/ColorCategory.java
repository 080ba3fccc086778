/*
 * Data shape of one color library category: each category holds colors, each color holds blocks,
 * and each block holds one Rgb with separate r, g and b ints. @Keep stops code shrinking from
 * removing or renaming these classes and fields.
 */
package com.lanronia.base2light.ac.effect;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ColorCategory {

    public int categoryId;
    public String categoryName;
    public List<ColorDetail> colors;

    @Keep
    public static class ColorDetail {
        public int colorId;
        public String colorName;
        public String imgUrl;
        public String redirectUrl;
        public List<ColorBlocks> colorBlocks;
    }

    @Keep
    public static class ColorBlocks {
        public int rgbId;
        public Rgb rgb;
    }

    @Keep
    public static class Rgb {
        public int r;
        public int g;
        public int b;
    }

}
