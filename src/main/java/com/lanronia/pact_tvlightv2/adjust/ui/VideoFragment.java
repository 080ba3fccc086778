/*
 * Backs the video-mode panel. Each of the three UI callbacks copies the held SubModeVideo, changes
 * one field, posts the copy as a Mode on the default EventBus and records a usage count. The held
 * copy itself changes only when onModeSaved hands back the saved sub-mode. updateSubModeUi pushes
 * that held state into the effect, sub-video and vividness controls, both after the views are
 * built and after each save.
 */
package com.lanronia.pact_tvlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsVideoFragmentV3;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.SubModeVideo;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class VideoFragment extends AbsVideoFragmentV3 {
    /**
     * Last saved video state; a fresh SubModeVideo until onModeSaved replaces it.
     */
    private SubModeVideo subMode = new SubModeVideo();

    @Override
    public int getModeCode() {
        // Scales with screen width in a 37/750 ratio using integer division, e.g. a width of 1080
        // gives 39960 / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected int[] getSubModeLabels() {
        return new int[]{R.string.music_sub_model_game_label, R.string.music_sub_model_drama_label};
    }

    @Override
    protected void onVividnessChangeEnd(int vividness) {
        // Skips posting when the slider ends on the stored intensity, so there is no redundant
        // write and no extra analytics count.
        if (subMode.getIntensity() == vividness) return;
        // Working on a copy leaves subMode unchanged until the saved result comes back through
        // onModeSaved.
        SubModeVideo subModeVideo = subMode.copy();
        subModeVideo.setIntensity(vividness);
        Mode mode = new Mode();
        mode.subMode = subModeVideo;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "video_mode", "times");
    }

    @Override
    public byte getMode() {
        return 0;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        super.onModeSaved(mode);
        // The cast requires the saved mode to be a SubModeVideo; any other ISubMode throws
        // ClassCastException here.
        subMode = (SubModeVideo) mode;
        updateSubModeUi();
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateSubModeUi();
    }

    private void updateSubModeUi() {
        // A save can arrive with no live view; the field is still updated and initViews applies it
        // later.
        if (isViewAlive()) {
            boolean subVideoOpen = subMode.isEnabled();
            boolean effectModeOpen = subMode.isPaused();
            setEffectSelected(effectModeOpen);
            setSubVideoSelected(subVideoOpen);
            setVividnessProgress(subMode.getIntensity());
        }
    }

    @Override
    protected int[] getSubVideoLabels() {
        return new int[]{R.string.video_effect_part, R.string.video_effect_all};
    }

    @Override
    protected int[] getSubVideoIcons() {
        return new int[]{R.drawable.compoent_btn_video_part_v1, R.drawable.compoent_btn_video_all_v1};
    }

    @Override
    protected void onEffectModeChanged(boolean effectMode) {
        if (subMode.isPaused() == effectMode) return;
        SubModeVideo subModeVideo = subMode.copy();
        subModeVideo.setPaused(effectMode);
        Mode mode = new Mode();
        mode.subMode = subModeVideo;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "video_mode", "times");
    }


    @Override
    protected void onSubVideoChanged(boolean subVideo) {
        if (subMode.isEnabled() == subVideo) return;
        SubModeVideo subModeVideo = subMode.copy();
        subModeVideo.setEnabled(subVideo);
        Mode mode = new Mode();
        mode.subMode = subModeVideo;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "video_mode", "times");
    }
}
