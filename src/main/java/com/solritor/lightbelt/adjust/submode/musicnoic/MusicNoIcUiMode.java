/*
 * Describes the music mode for the mode list. It supplies its images, description string and tag
 * text, the MusicNoIcFragment that edits it, and a new MusicNoIcMode. Its sub mode type,
 * musicNoIc, matches the one the fragment reports.
 */
package com.solritor.lightbelt.adjust.submode.musicnoic;

import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.light.controller.mode.submode.MusicNoIcMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

public class MusicNoIcUiMode extends BaseUiMode {

    @Override
    public int getTitleResId() {
        return R.mipmap.lightbelt_light_btb_mode_music;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.lightbelt_light_btb_mode_music_press;
    }

    @Override
    public int getDescResId() {
        return R.string.lightbelt_mode_musicnoic_label;
    }

    @Override
    public BaseModeFragment createFragment() {
        return new MusicNoIcFragment();
    }

    @Override
    public String getTag() {
        // Resolved through ResUtil on every call, so the text follows the current resources.
        return ResUtil.getString(R.string.lightbelt_icon_label_for_music);
    }

    @Override
    public SubMode createSubMode() {
        // Each call returns a new instance on which restore() has already run.
        SubMode subMode = new MusicNoIcMode();
        subMode.restore();
        return subMode;
    }

    @Override
    public SubModeType getSubModeType() {
        return SubModeType.musicNoIc;
    }

}
