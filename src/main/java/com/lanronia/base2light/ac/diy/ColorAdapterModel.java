/*
 * One color-list entry: either the add button (viewType 0) or a swatch (viewType 1) carrying a
 * color. ColorAdapter uses the swatch's near-white test to pick its background.
 */
package com.lanronia.base2light.ac.diy;

import com.lanronia.base2home.util.UtilColor;
import com.solritor.base2app.adapter.AbsAdapterModel;

public class ColorAdapterModel extends AbsAdapterModel {
    private int color;

    public ColorAdapterModel(boolean addbtn) {
        super(addbtn ? 0 : 1);
    }

    public boolean isAddItem() {
        return 0 == viewType;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public boolean isLightColor() {
        return UtilColor.isNearWhite(color);
    }
}
