package com.lanronia.base2light.ui.mode;

import com.lanronia.base2light.R;
import com.solritor.base2app.util.ResUtil;

/**
 * DIY mode slot: fixed description and icon label; the light module gives the sub mode, the fragment and the icons.
 */
public abstract class AbsDiyUiMode implements IUiMode {
    private final String sku;

    public AbsDiyUiMode(String sku) {
        this.sku = sku;
    }

    @Override
    public String getDes() {
        return ResUtil.getString(R.string.b2light_mode_diy_label);
    }

    @Override
    public String getIconLabel() {
        return ResUtil.getString(R.string.b2light_icon_label_for_diy);
    }

    @Override
    public String getSku() {
        return sku;
    }
}
