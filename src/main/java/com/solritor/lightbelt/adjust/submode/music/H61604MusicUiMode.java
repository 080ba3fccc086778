/*
 * Music mode entry that keeps MusicUiMode's behavior but shows mode-4 images: the plain one as its
 * title and the pressed one as its icon.
 */
package com.solritor.lightbelt.adjust.submode.music;

import com.solritor.lightbelt.R;

public class H61604MusicUiMode extends MusicUiMode {

    @Override
    public int getTitleResId(){
        return R.mipmap.lightbelt_light_btb_mode_4_music;
    }

    @Override
    public int getIconResId(){
        return R.mipmap.lightbelt_light_btb_mode_4_music_press;
    }

}
