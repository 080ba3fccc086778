/*
 * Describes the music entry for mode selection: its icon, title and description resources, the tag
 * text, and factories for a new MusicFragment and a restored MusicMode, both tied to
 * SubModeType.music.
 */
package com.solritor.lightbelt.adjust.submode.music;

import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.light.controller.mode.submode.MusicMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

public class MusicUiMode extends BaseUiMode {

    @Override
    public int getIconResId() {
        return R.mipmap.lightbelt_light_btb_mode_music_press;
    }

    @Override
    public String getTag(){
        // The tag is a localized string resolved on each call, not a resource id.
        return ResUtil.getString(R.string.lightbelt_icon_label_for_music);
    }

    @Override
    public BaseModeFragment createFragment() {
        return new MusicFragment();
    }


    @Override
    public SubMode createSubMode() {
        SubMode mode = new MusicMode();
        // restore is applied to the fresh MusicMode before it is returned.
        mode.restore();
        return mode;
    }

    @Override
    public SubModeType getSubModeType() {
        return SubModeType.music;
    }

    @Override
    public int getTitleResId() {
        return R.mipmap.lightbelt_light_btb_mode_music;
    }

    @Override
    public int getDescResId() {
        return R.string.lightbelt_mode_music_label;
    }
}
