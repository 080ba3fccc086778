/*
 * Shared base for scene modes: supplies the scenes title and icon mipmaps, a label string through
 * ResUtil, the scenes SubModeType and description resource, and builds the matching ScenesMode.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.light.controller.mode.submode.ScenesMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

public abstract class ScenesUiMode extends BaseUiMode {

    @Override public int getTitleResId() {
        return R.mipmap.lightbelt_btb_mode_scenes;
    }

    @Override public int getIconResId() {
        return R.mipmap.lightbelt_btb_mode_scenes_press;
    }

    @Override public String getTag() {
        return ResUtil.getString(R.string.lightbelt_icon_label_for_scenes);
    }

    @Override public SubMode createSubMode() {
        ScenesMode scenesMode = new ScenesMode();
        // Every call returns a new ScenesMode, and restore runs on it before the caller gets it.
        scenesMode.restore();
        return scenesMode;
    }

    @Override public SubModeType getSubModeType() {
        return SubModeType.scenes;
    }

    @Override public int getDescResId() {
        return R.string.lightbelt_mode_scenes_label;
    }
}
