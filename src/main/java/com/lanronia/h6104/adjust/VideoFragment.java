/*
 * Video mode panel with an on/off part switch and a sensitivity level. It mirrors the saved
 * SubModeVideo into the views. On user changes it posts a Mode event carrying an edited copy, and
 * it leaves subMode alone until onModeSaved replaces it.
 */
package com.lanronia.h6104.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsVideoFragmentV2;
import com.lanronia.h6104.ble.Mode;
import com.lanronia.h6104.ble.SubModeVideo;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class VideoFragment extends AbsVideoFragmentV2 {
    SubModeVideo subMode = new SubModeVideo();


    private void syncModeState() {
        // Skipped while the view is gone; initViews repeats the sync.
        if (!isViewAlive()) {
            return;
        }
        setPartSelected(subMode.isEnabled());
        setSensitivity(subMode.getLevel());
    }

    @Override
    protected void initViews() {
        super.initViews();
        syncModeState();
    }

    @Override
    public byte getMode() {
        return 0;
    }

    @Override
    public int getModeCode() {
        // For example, a 1080 px wide screen gives 1080 * 20 / 375 = 57 after integer division.
        return AppUtil.getScreenWidth() * 20 / 375;
    }

    @Override
    protected void onModeSaved(ISubMode modeCmd) {
        subMode = (SubModeVideo) modeCmd;
        syncModeState();
    }

    @Override
    protected void applySubVideoMode(boolean isSelected) {
        // No command or analytics is sent when the state already matches the saved one.
        if (subMode.isEnabled() == isSelected) {
            return;
        }
        SubModeVideo musicMode = subMode.copy();
        musicMode.setEnabled(isSelected);
        AbsMode modeEvent = new Mode();
        modeEvent.subMode = musicMode;
        EventBus.getDefault().post(modeEvent);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "video_mode", "times");
    }

    @Override
    protected void applySensitivity(int value) {
        // Same guard for the level; for example, choosing the level that is already saved sends
        // nothing.
        if (subMode.getLevel() == value) {
            return;
        }
        SubModeVideo videoMode = subMode.copy();
        videoMode.setLevel(value);
        AbsMode modeEvent = new Mode();
        modeEvent.subMode = videoMode;
        EventBus.getDefault().post(modeEvent);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "video_mode", "times");
    }
}
