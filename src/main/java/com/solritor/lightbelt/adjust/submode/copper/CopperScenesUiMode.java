/*
 * Describes the copper scenes mode to the mode screen: its images, label and tag. It creates the
 * CopperScenesFragment page and a starting ScenesCopperMode.
 */
package com.solritor.lightbelt.adjust.submode.copper;

import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.light.controller.mode.submode.ScenesCopperMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

/**
 * The scenes mode of the copper string lights (ScenesCopperMode).
 */
public class CopperScenesUiMode extends BaseUiMode {
    @Override
    public int getTitleResId() {
        // The title is an image resource, the same mipmap as an unselected scene row.
        return R.mipmap.lightbelt_btb_mode_scenes;
    }

    @Override
    public int getDescResId() {
        return R.string.lightbelt_mode_scenes_label;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.lightbelt_btb_mode_scenes_press;
    }

    @Override
    public String getTag() {
        // Resolved on every call through ResUtil, so it follows the current string resources.
        return ResUtil.getString(R.string.lightbelt_icon_label_for_scenes);
    }

    @Override
    public BaseModeFragment createFragment() {
        return new CopperScenesFragment();
    }

    @Override
    public SubMode createSubMode() {
        ScenesCopperMode mode = new ScenesCopperMode();
        // restore() runs before the mode is returned. The fragment's taps build their
        // ScenesCopperMode without it.
        mode.restore();
        return mode;
    }

    @Override
    public SubModeType getSubModeType() {
        // Same type as CopperScenesFragment.getSubModeType; the two must stay equal.
        return SubModeType.copper_scenes;
    }
}
