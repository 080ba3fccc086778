/*
 * Describes the video sub-mode for the mode picker: title and icon images, tag text, description
 * string, the SubModeType and a factory for VideoFragment. createSubMode builds a new VideoMode
 * and calls restore on it before returning it.
 */
package com.solritor.lightbelt.adjust.submode.video;

import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.light.controller.mode.submode.VideoMode;

public class VideoUiMode extends BaseUiMode {

    @Override
    public int getTitleResId() {
        return R.mipmap.lightbelt_light_btb_mode_video;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.lightbelt_light_btb_mode_video_press;
    }

    @Override
    public String getTag() {
        // The tag is the resolved label string, not a resource id like the other getters.
        return ResUtil.getString(R.string.lightbelt_icon_label_for_video);
    }

    @Override
    public BaseModeFragment createFragment() {
        return new VideoFragment();
    }

    @Override
    public SubMode createSubMode() {
        SubMode subMode = new VideoMode();
        subMode.restore();
        return subMode;
    }

    @Override
    public SubModeType getSubModeType() {
        return SubModeType.video;
    }


    @Override
    public int getDescResId() {
        return R.string.lightbelt_mode_video_label;
    }
}
