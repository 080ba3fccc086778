/*
 * Music tab of the mode screen. It holds the saved SubModeMusic. A color pick, a color change, the
 * auto-switch toggle and a sensitivity change each copy it, change one field and post it as a Mode
 * on the EventBus. The refresh shows the auto switch and sensitivity, and it hides the color
 * choice while auto switch is on.
 */
package com.lanronia.h6114.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV2;
import com.lanronia.h6114.ble.Mode;
import com.lanronia.h6114.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV2 {
    /**
     * Starts as a default instance, so copy() works before any mode has been saved.
     */
    private SubModeMusic subMode = new SubModeMusic();

    @Override
    public int getModeCode() {
        int screenWidth = AppUtil.getScreenWidth();
        // Integer arithmetic truncates: a width of 1080 gives 53.
        return screenWidth * 37 / 750;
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
    protected void sendColorCommand(int selectType, int index) {
        SubModeMusic subModeMusic = subMode.copy();
        // The index is stored as the music color, and noColor is cleared so that the color takes
        // effect.
        subModeMusic.setColor(index);
        subModeMusic.setNoColor(false);
        AbsMode absMode = new Mode();
        absMode.subMode = subModeMusic;
        EventBus.getDefault().post(absMode);
    }

    @Override
    protected void onColorTemChanged(int selectedColor) {
        SubModeMusic subModeMusic = subMode.copy();
        subModeMusic.setColor(selectedColor);
        subModeMusic.setNoColor(false);
        AbsMode absMode = new Mode();
        absMode.subMode = subModeMusic;
        EventBus.getDefault().post(absMode);

        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onAutoSwitch() {
        SubModeMusic subModeMusic = subMode.copy();
        // Inverts the saved noColor value, so two toggles before a save posts a new mode both post
        // the same value.
        subModeMusic.setNoColor(!subModeMusic.isNoColor());
        AbsMode absMode = new Mode();
        absMode.subMode = subModeMusic;
        EventBus.getDefault().post(absMode);
    }

    @Override
    protected void onSensitivityChangeEnd(int progress) {
        SubModeMusic subModeMusic = subMode.copy();
        subModeMusic.setLevel(progress);
        AbsMode absMode = new Mode();
        absMode.subMode = subModeMusic;
        EventBus.getDefault().post(absMode);

        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onModeSaved(ISubMode deviceMode) {
        // Assumes the saved mode is a music sub-mode; any other type throws ClassCastException.
        subMode = (SubModeMusic) deviceMode;
        refreshMusicState();
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshMusicState();
    }

    private void refreshMusicState() {
        if (!isViewAlive()) {
            return;
        }
        // noColor is shown as auto switch on; when it is true the color layout is hidden and no
        // selected color is set.
        boolean autoSwitch = subMode.isNoColor();
        setAutoSwitchOn(autoSwitch);
        setColorLayoutVisible(!autoSwitch);
        setSensitivity(subMode.getLevel());
        if (!autoSwitch) {
            setSelectedColor(subMode.getColor());
        }
    }

    @Override
    public byte getMode() {
        // 3 matches MusicUiMode.getSubModeType.
        return 3;
    }
}
