/*
 * Video-mode screen with two toggles: one flips the enabled flag of SubModeVideo and the other
 * flips its power-on flag. Each change is posted on the default EventBus as a Mode built from a
 * copy. videoSubMode is replaced only in onModeSaved, which redraws through refreshState.
 */
package com.lanronia.h6101.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsVideoFragmentV1;
import com.lanronia.h6101.ble.Mode;
import com.lanronia.h6101.ble.SubModeVideo;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class VideoFragment extends AbsVideoFragmentV1 {
    SubModeVideo videoSubMode = new SubModeVideo();

    private void refreshState() {
        if (!isViewAlive()) {
            return;
        }
        boolean part = videoSubMode.isPowerOn();
        // The enabled flag drives the soft-mode toggle and the power-on flag drives the part
        // toggle.
        setSoftModeSelected(videoSubMode.isEnabled());
        setPartSelected(part);

    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshState();
    }

    @Override
    protected void applyEffectMode(boolean enable) {
        // Tapping the option that is already selected sends nothing and records no analytics.
        if (videoSubMode.isEnabled() == enable) {
            return;
        }
        SubModeVideo subModeVideo = videoSubMode.copy();
        subModeVideo.setEnabled(enable);
        AbsMode mode = new Mode();
        mode.subMode = subModeVideo;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "video_mode", "times");
    }

    @Override
    protected void applySubVideoMode(boolean powerOn) {
        // Same guard as in applyEffectMode, here for the power-on flag.
        if (videoSubMode.isPowerOn() == powerOn) {
            return;
        }
        SubModeVideo subModeVideo = videoSubMode.copy();
        subModeVideo.setPowerOn(powerOn);
        AbsMode mode = new Mode();
        mode.subMode = subModeVideo;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "video_mode", "times");
    }


    @Override
    public byte getMode() {
        // 0 matches BleProtocol.sub_mode_video.
        return 0;
    }

    @Override
    public int getModeCode() {
        // Integer math, multiply first: a 1080-pixel-wide screen gives 21600 / 375 = 57.
        return 20 * AppUtil.getScreenWidth() / 375;
    }

    @Override
    protected void onModeSaved(ISubMode sm) {
        // Unchecked cast: an ISubMode of any other type throws ClassCastException.
        this.videoSubMode = (SubModeVideo) sm;
        refreshState();
    }
}
