/*
 * Base for phone-microphone music UI modes. It keeps the sku given at construction and supplies
 * the music-mode description and icon label from string resources. The protected label field is
 * never assigned in this class.
 */
package com.lanronia.base2light.ble.mic;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.solritor.base2app.util.ResUtil;

public abstract class AbsMicByPhoneUiMode implements IUiMode {

    private String sku;
    protected String label;

    public AbsMicByPhoneUiMode(String sku) {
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
