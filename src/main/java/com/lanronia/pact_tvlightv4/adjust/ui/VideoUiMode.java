/*
 * Registers video mode. It supplies a SubModeVideo loaded from local storage and a new
 * VideoFragment given only the sku. It also supplies sub-mode type 0, matching
 * VideoFragment.getMode, and the normal and pressed icons.
 */
package com.lanronia.pact_tvlightv4.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsVideoUiMode;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.ble.SubModeVideo;

public class VideoUiMode extends AbsVideoUiMode {
    public VideoUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeVideo subModeVideo = new SubModeVideo();
        // A new instance each call, filled by loadLocal.
        subModeVideo.loadLocal();
        return subModeVideo;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment videoFragment = new VideoFragment();
        videoFragment.setSku(getSku());
        return videoFragment;
    }

    @Override
    public byte getSubModeType() {
        return 0;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_video_mini,
                R.mipmap.new_control_light_btb_mode_video_mini_press};
    }
}
