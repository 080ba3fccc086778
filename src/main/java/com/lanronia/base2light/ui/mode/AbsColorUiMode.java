package com.lanronia.base2light.ui.mode;

import com.lanronia.base2light.R;
import com.solritor.base2app.util.ResUtil;

/**
 * Colour mode slot: fixed description and icon label; the light module gives the sub mode, the fragment and the icons.
 */
public abstract class AbsColorUiMode implements IUiMode {
    private final String sku;

    public AbsColorUiMode(String sku) {
        this.sku = sku;
    }

    @Override
    public String getDes() {
        return ResUtil.getString(R.string.b2light_mode_color_label);
    }

    @Override
    public String getIconLabel() {
        return ResUtil.getString(R.string.b2light_icon_label_for_color);
    }

    @Override
    public String getSku() {
        return sku;
    }
}
