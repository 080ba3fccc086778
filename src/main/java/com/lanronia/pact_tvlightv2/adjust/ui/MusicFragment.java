/*
 * Drives the music-mode screen. Each user action copies the cached SubModeMusic, changes one
 * field, wraps the copy in a Mode, posts it on the default EventBus and records a usage count. The
 * cached subMode itself changes only when onModeSaved delivers saved state, which then redraws
 * through updateUi. Effect names, icons and values are three parallel arrays read by the same
 * index.
 */
package com.lanronia.pact_tvlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV6;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV6 {
    /**
     * Saved state that every command copies from; it starts empty until the first onModeSaved.
     */
    private SubModeMusic subMode = new SubModeMusic();

    /**
     * Only the color changes; the type argument is not used here.
     */
    @Override
    protected void sendColorCommand(int type, int color) {
        SubModeMusic newMode = subMode.copy();
        newMode.setColor(color);
        AbsMode mode = new Mode();
        mode.subMode = newMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int color) {

    }

    /**
     * Flips the default-color flag relative to the cached state, so repeated taps before
     * onModeSaved updates the cache all post the same value.
     */
    @Override
    protected void toggleAutoColor() {
        SubModeMusic newMode = subMode.copy();
        newMode.setUseDefaultColor(!newMode.isUseDefaultColor());
        AbsMode mode = new Mode();
        mode.subMode = newMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applyEffect(int mode) {
        SubModeMusic newMode = subMode.copy();
        newMode.setMode((byte) mode);
        AbsMode musicMode = new Mode();
        musicMode.subMode = newMode;
        EventBus.getDefault().post(musicMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    /**
     * Power means directional and soft means not; picking the one already saved posts nothing. For
     * example, with a directional save, tapping power returns early, while tapping soft posts
     * directional false.
     */
    @Override
    protected void applySubMode(AbsMusicNoIcFragmentV6.Effect effect) {
        if (AbsMusicNoIcFragmentV6.Effect.power.equals(effect) && subMode.isDirectional()) {
            return;
        }
        if (AbsMusicNoIcFragmentV6.Effect.soft.equals(effect) && !subMode.isDirectional()) {
            return;
        }
        SubModeMusic newMode = subMode.copy();
        newMode.setDirectional(AbsMusicNoIcFragmentV6.Effect.power.equals(effect));
        AbsMode mode = new Mode();
        mode.subMode = newMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected int[] getEffectNameResIds() {
        return new int[]{
                R.string.effect_energic_des,
                R.string.effect_rhythm_des,
                R.string.effect_spectrum_des,
                R.string.effect_rolling_des,
        };
    }

    @Override
    protected int[] getEffectIconResIds() {
        return new int[]{
                R.drawable.component_btn_effect_energic,
                R.drawable.component_btn_effect_rhythm,
                R.drawable.component_btn_effect_spectrum,
                R.drawable.component_btn_effect_rolling,
        };
    }

    /**
     * Index i matches index i of the name and icon arrays: energic 0, rhythm 5, spectrum 3,
     * rolling 2.
     */
    @Override
    protected int[] getEffectValues() {
        return new int[]{0, 5, 3, 2};
    }

    /**
     * The byte cast leaves values 0 to 127 unchanged, so each listed effect value compares
     * directly.
     */
    @Override
    protected boolean isEffectSelected(int value) {
        return (byte) subMode.getMode() == value;
    }

    /**
     * Skipped when the slider ends on the saved level, so releasing it without a change sends
     * nothing.
     */
    @Override
    protected void onSensitivityChangeEnd(int progress) {
        if (progress == subMode.getLevel()) {
            return;
        }
        SubModeMusic newMode = subMode.copy();
        newMode.setLevel(progress);
        AbsMode mode = new Mode();
        mode.subMode = newMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }
    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        this.subMode = (SubModeMusic) subMode;
        updateUi();
    }

    @Override
    public byte getMode() {
        return 12;
    }

    /**
     * Draws the saved state: sensitivity and effect first, then only the controls that effect
     * uses.
     */
    private void updateUi() {
        if (!isViewAlive()) {
            return;
        }
        setSensitivityProgress(subMode.getLevel());
        int mode = subMode.getMode();
        selectEffect(mode);
        // Only rhythm (5) shows the power/soft selector. Rhythm, spectrum and rolling show the
        // auto-color switch, and show the color picker only while the default color is off.
        if (mode == 5) {
            // rhythm
            setSubModeVisible(true);
            updateSubModeSelection(subMode.isDirectional() ? Effect.power : Effect.soft);
            boolean useDefaultColor = subMode.isUseDefaultColor();
            updateAutoColorSwitchIcon(useDefaultColor);
            boolean componentColorVisible = !useDefaultColor;
            setComponentColorVisible(componentColorVisible);
            if (componentColorVisible) {
                setSelectedColor(subMode.getColor());
            }
            updateAutoColorVisibility(true);
        } else if (mode == 2 || mode == 3) {
            // rolling or spectrum
            setSubModeVisible(false);
            boolean useDefaultColor = subMode.isUseDefaultColor();
            updateAutoColorSwitchIcon(useDefaultColor);
            boolean componentColorVisible = !useDefaultColor;
            setComponentColorVisible(componentColorVisible);
            if (componentColorVisible) {
                setSelectedColor(subMode.getColor());
            }
            updateAutoColorVisibility(true);
        } else {
            // energic and any other effect
            updateAutoColorVisibility(false);
            setComponentColorVisible(false);
            setSubModeVisible(false);
        }
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }
}
