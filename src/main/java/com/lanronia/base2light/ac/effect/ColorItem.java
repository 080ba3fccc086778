/*
 * Models one row of the color screen: static factories create a title, subtitle, image or
 * color-block row, each tagged with the view-type code that ColorDataAdapter switches on, and fill
 * only the fields that row uses. Color holds one block's channels and ids and turns them into a
 * color int for drawing.
 */
package com.lanronia.base2light.ac.effect;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.UtilColor;
import com.solritor.base2app.adapter.AbsAdapterModel;

import java.util.ArrayList;
import java.util.List;

public class ColorItem extends AbsAdapterModel {
    public ColorItem(int viewType) {
        super(viewType);
    }

    public static ColorItem ofColorBlocks(int color_type, List<ColorCategory.ColorBlocks> colorBlocks) {
        // Each block becomes a Color carrying the shared color_type as colorId and the block's
        // rgbId as id, the value that selection compares.
        ColorItem colorItem = new ColorItem(104);
        List<Color> colors = new ArrayList<>();
        for (ColorCategory.ColorBlocks block : colorBlocks) {
            colors.add(new Color(color_type, block.rgb.r, block.rgb.g, block.rgb.b, block.rgbId));
        }
        colorItem.colors = colors;
        return colorItem;
    }

    public static ColorItem ofImage(String pic, String linkUrl) {
        ColorItem colorItem = new ColorItem(103);
        colorItem.imageUrl = pic;
        colorItem.linkUrl = linkUrl;
        return colorItem;
    }

    public static ColorItem ofSubTitle(String name) {
        ColorItem colorItem = new ColorItem(102);
        colorItem.title = name;
        return colorItem;
    }

    public static ColorItem ofTitle(String name) {
        ColorItem colorItem = new ColorItem(101);
        colorItem.title = name;
        return colorItem;
    }

    /**
     * Fields a factory does not set stay null, e.g. colors on a title row.
     */
    public String title;
    public String imageUrl;
    public String linkUrl;
    public List<Color> colors;

    @Keep
    public static class Color {
        public long id;

        public int r, g, b, colorId;

        public Color(int color_type, int r, int g, int b, long id) {
            this.colorId = color_type;
            this.r = r;
            this.g = g;
            this.b = b;
            this.id = id;
        }

        public int getRgb() {
            return UtilColor.rgbToArgb(r, g, b);
        }
    }
}
