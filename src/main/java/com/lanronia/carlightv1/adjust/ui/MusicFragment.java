/*
 * Music page: it shows the saved SubModeMusic and turns each control change into a new music
 * sub-mode posted on EventBus. Handlers copy the current mode, change one field and post the copy
 * wrapped in a Mode. musicMode therefore changes only when onModeSaved returns a saved sub-mode,
 * after which refreshMusicState redraws. When white mode is on, the auto-color switch shows on and
 * the color picker is hidden; choosing a color or color value turns white mode off.
 */
package com.lanronia.carlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV1;
import com.lanronia.carlightv1.ble.Mode;
import com.lanronia.carlightv1.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV1 {
    /**
     * Starts as a blank SubModeMusic until onModeSaved supplies a saved one.
     */
    private SubModeMusic musicMode;

    public MusicFragment() {
        musicMode = new SubModeMusic();
    }

    private void refreshMusicState() {
        if (!isViewAlive()) return;
        // White mode drives both the auto-color switch and whether the color picker is shown.
        boolean colorFirst = musicMode.isWhiteMode();
        setAutoColorSwitchOn(colorFirst);
        setSensitivity(musicMode.getSensitivity());
        // Music type 0 shows power; any other value shows soft.
        setSubModeSelection(musicMode.getMusicType() == 0 ? Effect.power : Effect.soft);
        if (colorFirst) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(musicMode.getColor());
        }
    }

    @Override
    protected void sendColorCommand(int type, int rgb) {
        SubModeMusic subModeMusic = musicMode.copy();
        subModeMusic.setColor(rgb);
        // Picking a color clears white mode, matching the picker-visible state in
        // refreshMusicState.
        subModeMusic.setWhiteMode(false);
        Mode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int progress) {
        SubModeMusic subModeMusic = musicMode.copy();
        // The slider progress is stored directly as the color value.
        subModeMusic.setColor(progress);
        subModeMusic.setWhiteMode(false);
        Mode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void switchAutoColor() {
        SubModeMusic subModeMusic = musicMode.copy();
        // Toggles from the held mode's flag, so two taps before any save both post the same
        // flipped value.
        subModeMusic.setWhiteMode(!subModeMusic.isWhiteMode());
        Mode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void setSubMode(Effect type) {
        // soft -> 1, power -> 0
        int musicType = Effect.soft.equals(type) ? 1 : 0;
        // Picking the type already active posts nothing and records no use.
        if (musicMode.getMusicType() == musicType) return;
        SubModeMusic subModeMusic = musicMode.copy();
        subModeMusic.setMusicType(musicType);
        Mode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onSensitivityChanged(int progress) {
        SubModeMusic subModeMusic = musicMode.copy();
        subModeMusic.setSensitivity(progress);
        Mode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshMusicState();
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    public int getModeCode() {
        // Same 37/750 share of the screen width as the other mode pages.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Expects a SubModeMusic; any other type throws ClassCastException.
        musicMode = (SubModeMusic) subMode;
        refreshMusicState();
    }

    @Override
    public byte getMode() {
        // 14 matches MusicUiMode.getSubModeType.
        return 14;
    }
}
