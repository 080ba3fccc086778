/*
 * Describes the video slot of the mode bar: a SubModeVideo loaded from local storage as its
 * starting sub-mode, a new VideoFragment per call carrying the sku, and type byte 0.
 */
package com.lanronia.h6101.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsVideoUiMode;
import com.lanronia.h6101.ble.SubModeVideo;

public class VideoUiMode  extends AbsVideoUiMode {
    public VideoUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeVideo subModeVideo=new SubModeVideo();
        subModeVideo.loadLocal();
        return subModeVideo;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment=new VideoFragment();
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public byte getSubModeType() {
        // Same value as BleProtocol.sub_mode_video.
        return 0;
    }
}
