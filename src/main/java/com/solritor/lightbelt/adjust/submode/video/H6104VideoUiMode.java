/*
 * Video UI mode for the 6104 layout. It keeps VideoUiMode's tag, sub mode and description but uses
 * its own title and icon images and opens H6104VideoFragment.
 */
package com.solritor.lightbelt.adjust.submode.video;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;

public class H6104VideoUiMode extends VideoUiMode{

    @Override
    public int getTitleResId() {
        return R.mipmap.lightbelt_light_btb_mode_4_video;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.lightbelt_light_btb_mode_4_video_press;
    }

    @Override
    public BaseModeFragment createFragment() {
        return new H6104VideoFragment();
    }
}
