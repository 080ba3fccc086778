/*
 * Music-mode control panel. It keeps the last saved SubModeMusic, and each user action (colour
 * pick, auto switch, sensitivity) takes a copy() of it, changes one field, wraps it in a new Mode,
 * posts that on the default EventBus and records a usage count. The held state is replaced only
 * when onModeSaved delivers the saved sub mode, and refreshUi then redraws the switch, sensitivity
 * and colour row from it. The camera entry and colour temperature are turned off.
 */
package com.lanronia.h6182.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV2;
import com.lanronia.h6182.ble.BleProtocol;
import com.lanronia.h6182.ble.Mode;
import com.lanronia.h6182.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment  extends AbsMusicNoIcFragmentV2 {

    /**
     * Last saved music state; it starts as a fresh SubModeMusic until onModeSaved replaces it. The
     * handlers below change only the copy() result and never this field.
     */
    private SubModeMusic music = new SubModeMusic();

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected void sendColorCommand(int progress, int color) {
        // The copy gets the chosen colour, and noColor is set to false so the colour, not the
        // automatic mode, is what gets posted.
        SubModeMusic music = this.music.copy();
        music.setColor(color);
        music.setNoColor(false);
        AbsMode mode = new Mode();
        mode.subMode = music;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int progress) {
        // Same path as sendColorCommand, with the progress value itself stored as the colour.
        SubModeMusic music = this.music.copy();
        music.setColor(progress);
        music.setNoColor(false);
        AbsMode mode = new Mode();
        mode.subMode = music;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onAutoSwitch() {
        SubModeMusic music = this.music.copy();
        // The flip is taken from the last saved value, not from the last post. For example, if the
        // saved noColor is false, two taps before any save both post true.
        music.setNoColor(!music.isNoColor());
        AbsMode mode = new Mode();
        mode.subMode = music;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onSensitivityChangeEnd(int progress) {
        SubModeMusic music = this.music.copy();
        // Only the level changes; colour and noColor carry over from the saved state.
        music.setLevel(progress);
        AbsMode mode = new Mode();
        mode.subMode = music;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    public byte getMode() {
        return BleProtocol.sub_mode_music;
    }

    @Override
    protected void initViews() {

        super.initViews();
        // Runs after super.initViews() so the views that refreshUi writes to already exist.
        refreshUi();
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Casts without a check, so any sub mode that is not a SubModeMusic throws a
        // ClassCastException.
        this.music = (SubModeMusic) subMode;
        refreshUi();
    }

    private void refreshUi() {
        // The state in the music field is still kept when the view is gone, so it is shown by the
        // next initViews.
        if(!isViewAlive()) return;
        boolean isNoColor = music.isNoColor();
        setAutoSwitchOn(isNoColor);
        int level = music.getLevel();
        setSensitivity(level);
        // The colour row is shown only when noColor is false, and only then is the selected colour
        // pushed to it.
        setColorLayoutVisible(!isNoColor);
        if(!isNoColor){
            setSelectedColor(music.getColor());
        }
    }

    @Override
    public int getModeCode() {
        // Integer arithmetic, truncating at each division: a width of 1080 gives 1080 * 74 =
        // 79920, / 750 = 106, / 2 = 53.
        return AppUtil.getScreenWidth() * 74 / 750 / 2;
    }

}
