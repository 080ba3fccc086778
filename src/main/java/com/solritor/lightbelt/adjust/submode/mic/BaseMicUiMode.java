/*
 * Describes the microphone sub-mode to the mode picker: fixed title, icon and description
 * resources, a localized tag string, the mic sub-mode type, and a factory for its sub-mode model.
 * The class is abstract, so a concrete subclass supplies whatever BaseUiMode still requires.
 */
package com.solritor.lightbelt.adjust.submode.mic;

import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.light.controller.mode.submode.MicModel;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

public abstract class BaseMicUiMode extends BaseUiMode {
    @Override
    public int getTitleResId() {
        return R.mipmap.lightbelt_btb_mode_mic;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.lightbelt_light_btb_mode_mic_press;
    }

    @Override
    public String getTag() {
        return ResUtil.getString(R.string.lightbelt_icon_label_for_mic);
    }

    /**
     * Builds a MicModel with true passed to its constructor and calls restore() on it before
     * returning it, so callers receive a model that restore() has already filled in.
     */
    @Override
    public SubMode createSubMode() {
        SubMode subMode = new MicModel(true);
        subMode.restore();
        return subMode;
    }

    @Override
    public SubModeType getSubModeType() {
        return SubModeType.mic;
    }

    @Override
    public int getDescResId() {
        return R.string.lightbelt_mode_mic_label;
    }
}
