/*
 * Drives the music-mode screen. Each user action (color pick, auto-color toggle, effect tap,
 * power/soft choice, sensitivity drag) copies the last saved SubModeMusic and edits the copy. It
 * then wraps the copy in a Mode, posts it on the default EventBus and counts the use in analytics.
 * The held musicSubMode is never edited in place; it is swapped only when onModeSaved hands back a
 * sub-mode. After that swap, refreshState pushes its level, effect, colors, auto-color flag and
 * segment switches into the views. refreshState also runs from initViews and returns early while
 * the view is not alive.
 */
package com.lanronia.pact_tvlightv4.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV6;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV8;
import com.lanronia.pact_tvlightv4.R;
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.lanronia.pact_tvlightv4.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV8 {
    /**
     * Last saved music sub-mode and the source every outgoing command copies; it is a default
     * instance until onModeSaved replaces it.
     */
    private SubModeMusic musicSubMode = new SubModeMusic();
    /**
     * Set on the first refresh with a live view, so the segment switches are restored from saved
     * state only once and later user toggles are left alone.
     */
    private boolean initialized;

    @Override
    public byte getMode() {
        // Matches getSubModeType in MusicUiMode.
        return 12;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected void onColorTemChanged(int progress) {
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected void sendColorCommand(int colorTemInKelvin, int rgb) {
        // The copy carries the current on-screen segment switch states and the chosen rgb;
        // colorTemInKelvin is not used, and hasColorTem returns false.
        SubModeMusic newMode = musicSubMode.copy();
        newMode.setSegmentEnabled(getSwitchStates());
        newMode.setColor(rgb);
        AbsMode mode = new Mode();
        mode.subMode = newMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void toggleAutoColor() {
        SubModeMusic newMode = musicSubMode.copy();
        newMode.setSegmentEnabled(getSwitchStates());
        // The posted copy has auto-color flipped from the saved value and both segment flags set
        // true, whatever the switches show.
        boolean newAuto = !newMode.isAutoColor();
        newMode.setAutoColor(newAuto);
        newMode.setSegmentEnabled(new boolean[]{true, true});
        newMode.setColor(newMode.getColor());
        AbsMode mode = new Mode();
        mode.subMode = newMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applyEffect(int mode) {
        SubModeMusic newMode = musicSubMode.copy();
        // Narrowed to byte; the values offered come from getEffectValues (0, 5, 6, 7), and
        // segments are forced to both on.
        newMode.setMode((byte) mode);
        newMode.setSegmentEnabled(new boolean[]{true, true});
        newMode.setColor(newMode.getColor());
        AbsMode absMode = new Mode();
        absMode.subMode = newMode;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applySubMode(AbsMusicNoIcFragmentV6.Effect effect) {
        // Requests that would not change the power flag post nothing: power while already on, or
        // soft while already off.
        if (AbsMusicNoIcFragmentV6.Effect.power.equals(effect) && musicSubMode.isPowerOn()) {
            return;
        }
        if (AbsMusicNoIcFragmentV6.Effect.soft.equals(effect) && !musicSubMode.isPowerOn()) {
            return;
        }

        SubModeMusic newMode = musicSubMode.copy();
        // Any effect other than power turns power off in the posted copy, and segments are sent as
        // both off.
        boolean isPowerOn = AbsMusicNoIcFragmentV6.Effect.power.equals(effect);
        newMode.setPowerOn(isPowerOn);
        newMode.setSegmentEnabled(new boolean[]{false, false});
        newMode.setColor(newMode.getColor());
        AbsMode absMode = new Mode();
        absMode.subMode = newMode;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected int[] getEffectNameResIds() {
        // The name, icon and value arrays are read by position, so index 1 pairs the rhythm label
        // and icon with value 5, the value refreshState checks; all three must keep equal length
        // and order.
        return new int[]{R.string.b2light_scenes_lively, R.string.effect_rhythm_des, R.string.effect_hit_des, R.string.effect_jet_des};
    }

    @Override
    protected int[] getEffectIconResIds() {
        return new int[]{R.drawable.component_btn_effect_colorful,
                R.drawable.component_btn_effect_rhythm,
                R.drawable.component_btn_effect_crush,
                R.drawable.component_btn_effect_spray
        };
    }

    @Override
    protected int[] getEffectValues() {
        return new int[]{0, 5, 6, 7};
    }

    @Override
    protected boolean isEffectSelected(int effectValue) {
        // The stored mode is narrowed to byte before the compare, so only its low eight bits
        // count.
        return ((byte) musicSubMode.getMode()) == effectValue;
    }

    @Override
    protected void onSensitivityChangeEnd(int value) {
        // Releasing the slider on the saved level posts nothing.
        if (value == musicSubMode.getLevel()) {
            return;
        }
        SubModeMusic newMode = musicSubMode.copy();
        newMode.setLevel(value);
        newMode.setSegmentEnabled(new boolean[]{false, false});
        newMode.setColor(newMode.getColor());
        AbsMode absMode = new Mode();
        absMode.subMode = newMode;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Fills the fresh views from musicSubMode, which is still the default instance if no saved
        // mode has arrived yet.
        refreshState();
    }

    @Override
    public int getModeCode() {
        // Integer arithmetic: a 1080-pixel-wide screen gives 1080 * 37 / 750 = 39960 / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subModeFromSdk) {
        // The cast throws ClassCastException if anything but a SubModeMusic is handed in.
        musicSubMode = (SubModeMusic) subModeFromSdk;
        refreshState();
    }

    private void refreshState() {
        // Returns before touching views when they are gone; the new state stays in musicSubMode
        // and is shown on the next initViews.
        if (!isViewAlive()) {
            return;
        }
        setSensitivityProgress(musicSubMode.getLevel());
        int mode = musicSubMode.getMode();
        selectEffect(mode);
        updateAutoColorVisibility(true);
        int[] colors = musicSubMode.getColors();
        // A non-empty colors array takes priority; a null or empty one falls back to the single
        // color.
        if (colors != null && colors.length > 0) {
            setBackgroundColors(colors);
        } else {
            updateSelectedColor(musicSubMode.getColor());
        }
        if (!initialized) {
            restoreSwitchStates(musicSubMode.getSegmentEnabled());
            initialized = true;
        }
        // only the rhythm effect offers the power/soft sub effect
        if (mode == 5) {
            // Mode 5 also shows the power/soft choice that matches isPowerOn; both branches then
            // show the color components only when auto-color is off.
            setSubModeVisible(true);
            AbsMusicNoIcFragmentV6.Effect effect = musicSubMode.isPowerOn() ? AbsMusicNoIcFragmentV6.Effect.power : AbsMusicNoIcFragmentV6.Effect.soft;
            updateSubModeSelection(effect);
            boolean autoColor = musicSubMode.isAutoColor();
            updateAutoColorSwitchIcon(autoColor);
            boolean showComponents = !autoColor;
            setComponentColorVisible(showComponents);
            if (showComponents) {
                setSelectedColor(musicSubMode.getColor());
            }
        } else {
            setSubModeVisible(false);
            boolean autoColor = musicSubMode.isAutoColor();
            updateAutoColorSwitchIcon(autoColor);
            boolean showComponents = !autoColor;
            setComponentColorVisible(showComponents);
            if (showComponents) {
                setSelectedColor(musicSubMode.getColor());
            }
        }
        // Color flags are applied only when present; null leaves the switches as they are.
        if (musicSubMode.getColorFlags() != null) {
            updateSwitchStates(musicSubMode.getColorFlags());
        }
    }
}
