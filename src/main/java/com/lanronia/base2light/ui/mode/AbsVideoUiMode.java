package com.lanronia.base2light.ui.mode;

import com.lanronia.base2light.R;
import com.solritor.base2app.util.ResUtil;

/**
 * Video (screen colour) mode slot: fixed description, icon label and icons; the light module gives the sub mode and the fragment.
 */
public abstract class AbsVideoUiMode implements IUiMode {
    private final String sku;

    public AbsVideoUiMode(String sku) {
        this.sku = sku;
    }

    @Override
    public String getDes() {
        return ResUtil.getString(R.string.b2light_mode_video_label);
    }

    @Override
    public String getIconLabel() {
        return ResUtil.getString(R.string.b2light_icon_label_for_video);
    }

    @Override
    public String getSku() {
        return sku;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_video_mini, R.mipmap.new_control_light_btb_mode_video_mini_press};
    }
}
