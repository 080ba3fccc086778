/*
 * Describes the color sub-mode for the mode bar: its images, label texts and type, plus factories
 * for its fragment and its starting ColorMode. The fromCamera flag given at construction is passed
 * to each ColorFragment it creates.
 */
package com.solritor.lightbelt.adjust.submode.color;

import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.light.controller.mode.submode.ColorMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

public class ColorUiMode extends BaseUiMode {
    private boolean fromCamera = false;

    public ColorUiMode() {
        this.fromCamera = false;
    }

    public ColorUiMode(boolean fromCamera) {
        this.fromCamera = fromCamera;
    }

    @Override
    public int getTitleResId() {
        // Title and icon are both mipmap images; the icon uses the _press variant of the same
        // name.
        return R.mipmap.lightbelt_light_btb_mode_color;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.lightbelt_light_btb_mode_color_press;
    }

    @Override
    public String getTag() {
        return ResUtil.getString(R.string.lightbelt_icon_label_for_color);
    }

    @Override
    public BaseModeFragment createFragment() {
        ColorFragment fragment = new ColorFragment();
        // Set before the fragment is returned, because the fragment's supportsWc and its
        // white-pick handling both read this flag.
        fragment.setFromCamera(fromCamera);
        return fragment;
    }

    @Override
    public SubMode createSubMode() {
        SubMode mode = new ColorMode();
        // restore runs on the new mode before it is handed out, so callers get the restored state.
        mode.restore();
        return mode;
    }


    @Override
    public SubModeType getSubModeType() {
        return SubModeType.color;
    }

    @Override
    public int getDescResId() {
        return R.string.lightbelt_mode_color_label;
    }

}
