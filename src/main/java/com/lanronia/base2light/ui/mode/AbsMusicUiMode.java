package com.lanronia.base2light.ui.mode;

import com.lanronia.base2light.R;
import com.solritor.base2app.util.ResUtil;

/**
 * Music mode slot (with IC effects): fixed description and icon label; device and label are what the light module hands to its fragment.
 */
public abstract class AbsMusicUiMode implements IUiMode {
    private final String sku;

    protected String device;
    protected String label;

    public AbsMusicUiMode(String sku) {
        this.sku = sku;
    }

    @Override
    public String getDes() {
        return ResUtil.getString(R.string.b2light_mode_music_label);
    }

    @Override
    public String getIconLabel() {
        return ResUtil.getString(R.string.b2light_icon_label_for_music);
    }

    @Override
    public String getSku() {
        return sku;
    }
}
