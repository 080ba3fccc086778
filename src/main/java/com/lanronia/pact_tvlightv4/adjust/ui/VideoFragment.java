/*
 * Video-mode screen. A vividness drag or a sub-video switch copies the saved SubModeVideo, changes
 * one field, posts it as a Mode on the EventBus and adds an analytics count. The held videoSubMode
 * is replaced only by onModeSaved, which then calls refreshState to push the enabled flag and
 * brightness back into the views.
 */
package com.lanronia.pact_tvlightv4.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsVideoFragmentV4;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.lanronia.pact_tvlightv4.ble.SubModeVideo;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class VideoFragment extends AbsVideoFragmentV4 {

    /**
     * Default instance until onModeSaved delivers the saved one; commands copy it and never edit
     * it.
     */
    private SubModeVideo videoSubMode = new SubModeVideo();

    @Override
    public byte getMode() {
        return 0;
    }

    @Override
    protected void onVividnessChangeEnd(int value) {
        // The vividness slider writes the brightness field, and an unchanged value posts nothing.
        if (videoSubMode.getBrightness() == value) {
            return;
        }
        SubModeVideo newModel = videoSubMode.copy();
        newModel.setBrightness(value);
        AbsMode mode = new Mode();
        mode.subMode = newModel;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "video_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshState();
    }

    @Override
    public int getModeCode() {
        // A 720-pixel screen gives 720 * 37 / 750 = 26640 / 750 = 35 after integer division.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subModeFromSdk) {
        // The cast throws ClassCastException for any other sub-mode type.
        videoSubMode = (SubModeVideo) subModeFromSdk;
        refreshState();
    }

    @Override
    protected void onSubVideoChanged(boolean isOn) {
        // Re-selecting the current state posts nothing.
        if (videoSubMode.isEnabled() == isOn) {
            return;
        }
        SubModeVideo newModel = videoSubMode.copy();
        newModel.setEnabled(isOn);
        AbsMode mode = new Mode();
        mode.subMode = newModel;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "video_mode", "times");
    }

    private void refreshState() {
        // Skipped while the view is gone; the state stays in videoSubMode for the next initViews.
        if (!isViewAlive()) {
            return;
        }
        applySubVideoState(videoSubMode.isEnabled());
        setVividnessProgress(videoSubMode.getBrightness());
    }

    @Override
    protected int[] getSubVideoLabels() {
        // Two entries read by position together with getSubVideoIcons, so both arrays must keep
        // the same order.
        return new int[]{
                R.string.music_sub_model_game_label,
                R.string.music_sub_model_drama_label
        };
    }

    @Override
    protected int[] getSubVideoIcons() {
        return new int[]{
                R.drawable.compoent_btn_video_game,
                R.drawable.compoent_btn_video_video,
        };
    }
}
