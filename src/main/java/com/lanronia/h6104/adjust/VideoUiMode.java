/*
 * Video mode entry. It restores the stored video sub-mode and builds a VideoFragment configured
 * with the SKU only, unlike the music entries, which also pass the device id.
 */
package com.lanronia.h6104.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsVideoUiMode;
import com.lanronia.h6104.R;
import com.lanronia.h6104.ble.SubModeVideo;

public class VideoUiMode extends AbsVideoUiMode {
    public VideoUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeVideo videoMode = new SubModeVideo();
        videoMode.loadLocal();
        return videoMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment videoFragment = new VideoFragment();
        videoFragment.setSku(getSku());
        return videoFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_video_mini,R.mipmap.new_control_light_btb_mode_video_mini_press};
    }

    @Override
    public byte getSubModeType() {
        // Type 0 matches VideoFragment.getMode.
        return 0;
    }
}
