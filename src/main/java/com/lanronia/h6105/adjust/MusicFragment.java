/*
 * Music-mode page: colour picks and the auto-colour switch become Mode objects posted on the
 * EventBus, and the page shows the last saved SubModeMusic. Each command copies musicSubMode,
 * changes the copy and posts it, so the stored sub-mode changes only in onModeSaved. refreshMusic
 * then redraws the switch and the colour.
 */
package com.lanronia.h6105.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV4;
import com.lanronia.h6105.ble.Mode;
import com.lanronia.h6105.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV4 {
    private SubModeMusic musicSubMode = new SubModeMusic();

    @Override
    protected void sendColorCommand(int index, int color) {
        SubModeMusic musicMode = musicSubMode.copy();
        musicMode.setColor(color);
        // Picking a colour clears noColor, which refreshMusic shows as the auto-colour switch off
        // with the colour layout visible.
        musicMode.setNoColor(false);
        Mode mode = new Mode();
        mode.subMode = musicMode;
        EventBus.getDefault().post(mode);

        // Only a music-mode count is recorded; unlike ColorFragment, the pick type is not.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int tem) {
        SubModeMusic musicMode = musicSubMode.copy();
        // The temperature is sent in the colour field, the same way as a picked colour;
        // hasColorTem returns false for this page.
        musicMode.setColor(tem);
        musicMode.setNoColor(false);
        Mode mode = new Mode();
        mode.subMode = musicMode;
        EventBus.getDefault().post(mode);

        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();

        refreshMusic();
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The saved sub-mode must be a SubModeMusic for this cast to succeed.
        musicSubMode = (SubModeMusic) subMode;

        refreshMusic();
    }

    @Override
    protected void toggleAutoColor() {
        SubModeMusic musicMode = musicSubMode.copy();
        // Flips noColor on the copy; for example, with noColor false the posted mode carries true,
        // and the colour layout is hidden once that mode has been saved.
        musicMode.setNoColor(!musicMode.isNoColor());
        Mode mode = new Mode();
        mode.subMode = musicMode;
        EventBus.getDefault().post(mode);
    }

    private void refreshMusic() {
        if (!isViewAlive()) {
            return;
        }
        // noColor drives all three views: when it is true the switch is on and the colour layout
        // is hidden; the selected colour is set only when it is false.
        boolean isNoColor = musicSubMode.isNoColor();
        setAutoColorSwitch(isNoColor);
        showColorLayout(!isNoColor);
        if (!isNoColor) {
            setSelectedColor(musicSubMode.getColor());
        }
    }

    @Override
    public byte getMode() {
        // The value 3 matches MusicUiMode.getSubModeType.
        return 3;
    }
}
