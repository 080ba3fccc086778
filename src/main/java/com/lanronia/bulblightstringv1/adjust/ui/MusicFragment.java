/*
 * Music-mode control page. Each user change copies the current musicSubMode, alters one setting
 * (color, auto-color power, effect or sensitivity), posts the copy as a Mode on the default
 * EventBus and records one use in analytics. The stored musicSubMode changes only in onModeSaved,
 * which then redraws the switch, sensitivity and effect, plus the fixed color when auto color is
 * off.
 */
package com.lanronia.bulblightstringv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV1;
import com.lanronia.bulblightstringv1.ble.Mode;
import com.lanronia.bulblightstringv1.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV1 {
    /**
     * Starts as a default SubModeMusic so applyState and the copies have a value before the first
     * onModeSaved.
     */
    private SubModeMusic musicSubMode = new SubModeMusic();

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected void sendColorCommand(int cmd, int rgb) {
        // Copying keeps the other settings as they are and leaves the stored state untouched until
        // a saved mode comes back.
        SubModeMusic subModeMusic = musicSubMode.copy();
        subModeMusic.setRgb(rgb);
        // Choosing a fixed color sets the power flag to false, which applyState reads as auto
        // color off, so it shows the color picker.
        subModeMusic.setPower(false);
        Mode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int rgb) {
        // Same as sendColorCommand without the cmd argument: sends rgb with power set to false.
        SubModeMusic subModeMusic = musicSubMode.copy();
        subModeMusic.setRgb(rgb);
        subModeMusic.setPower(false);
        Mode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void switchAutoColor() {
        SubModeMusic subModeMusic = musicSubMode.copy();
        // Toggles against the stored state: a stored true is posted as false, and a stored false
        // as true.
        subModeMusic.setPower(!subModeMusic.isPower());
        Mode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    public byte getMode() {
        return 0xe;
    }

    @Override
    public int getModeCode() {
        // Scales 37 by screen width over 750 with integer division, so a 1080-wide screen gives
        // 39960/750 = 53.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // The cast expects a SubModeMusic, and any other type throws ClassCastException.
        musicSubMode = (SubModeMusic) mode;
        applyState();
    }

    @Override
    protected void initViews() {
        super.initViews();
        applyState();
    }

    private void applyState() {
        if (isViewAlive()) {
            boolean power = musicSubMode.isPower();
            setAutoColorSwitchOn(power);
            setSensitivity(musicSubMode.getSensitivity());
            // Effect 0 maps to power and any other value maps to soft, matching the 0 and 1 that
            // setSubMode writes.
            setSubModeSelection(musicSubMode.getEffect() == 0 ? Effect.power : Effect.soft);
            // When auto color is on, the fixed-color controls are hidden; when it is off, they are
            // shown with the stored color.
            if (power) {
                setComponentColorVisible(false);
            } else {
                setComponentColorVisible(true);
                setSelectedColor(musicSubMode.getRgb());
            }
        }

    }

    @Override
    protected void setSubMode(Effect subMode) {
        // soft becomes 1, and anything else, including power, becomes 0.
        int effect = Effect.soft.equals(subMode) ? 1 : 0;
        // Nothing is posted when the chosen effect already equals the stored one, so reselecting
        // the current effect sends no command.
        if (musicSubMode.getEffect() == effect) {
            return;
        }
        SubModeMusic subModeMusic = musicSubMode.copy();
        subModeMusic.setEffect(effect);
        Mode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onSensitivityChanged(int sensitivity) {
        SubModeMusic subModeMusic = musicSubMode.copy();
        // The sensitivity value is passed through without any range check.
        subModeMusic.setSensitivity(sensitivity);
        Mode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }
}
