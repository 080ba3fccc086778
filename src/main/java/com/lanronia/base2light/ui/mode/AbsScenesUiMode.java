package com.lanronia.base2light.ui.mode;

import com.lanronia.base2light.R;
import com.solritor.base2app.util.ResUtil;

/**
 * Scenes mode slot: fixed description and icon label; the light module gives the sub mode, the fragment and the icons.
 */
public abstract class AbsScenesUiMode implements IUiMode {
    private final String sku;

    /** Whether the scenes fragment shows its edit entry (handed on as "intent_key_show_edit"). */
    protected final boolean showEdit;

    public AbsScenesUiMode(String sku) {
        this(sku, false);
    }

    public AbsScenesUiMode(String sku, boolean showEdit) {
        this.sku = sku;
        this.showEdit = showEdit;
    }

    @Override
    public String getDes() {
        return ResUtil.getString(R.string.b2light_mode_scenes_label);
    }

    @Override
    public String getIconLabel() {
        return ResUtil.getString(R.string.b2light_icon_label_for_scenes);
    }

    @Override
    public String getSku() {
        return sku;
    }
}
