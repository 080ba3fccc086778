/*
 * Describes the video entry of a mode selector: it supplies the stored video sub-mode, its normal
 * and pressed icons, and a VideoFragment bound to this mode's sku.
 */
package com.lanronia.pact_tvlightv2.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsVideoUiMode;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.ble.SubModeVideo;

public class VideoUiMode extends AbsVideoUiMode {
    public VideoUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        // Each call builds a new instance and fills it from local storage via loadLocal, so
        // callers get the last stored state rather than a shared object.
        SubModeVideo subModeVideo = new SubModeVideo();
        subModeVideo.loadLocal();
        return subModeVideo;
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

    @Override
    public AbsModeFragment getUiFragment() {
        VideoFragment videoFragment = new VideoFragment();
        videoFragment.setSku(getSku());
        return videoFragment;
    }
}
