/*
 * Drives the music-mode screen for the SubModeMusic format. It fills the shared music controls
 * from a stored SubModeMusic, and turns each user action into a change request. Each action takes
 * musicMode.copy() and changes one field. It wraps the result in a Mode, posts it on the default
 * EventBus and counts a use in analytics. musicMode itself is replaced only in onModeSaved, which
 * then calls refreshState, so the screen follows the saved state rather than the request just
 * sent.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV6;
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV6 {
    /**
     * Last saved music state, which every outgoing request is built from; it is a fresh
     * SubModeMusic until onModeSaved supplies one.
     */
    private SubModeMusic musicMode = new SubModeMusic();

    /**
     * Pushes musicMode into the controls. It does nothing while the view is not alive, so a mode
     * saved before the views exist is shown later, when initViews calls this again.
     */
    private void refreshState() {
        if (!isViewAlive()) {
            return;
        }
        setSensitivityProgress(musicMode.getSensitivity());

        int musicType = musicMode.getMode();
        selectEffect(musicType);
        // Rhythm shows the power/soft selector; spectrum and rolling only the color options
        if (musicType == 17) {
            setSubModeVisible(true);
            updateSubModeSelection(musicMode.isPowerOn() ? Effect.power : Effect.soft);

            boolean hasAutoColor = musicMode.isAutoColor();
            updateAutoColorSwitchIcon(hasAutoColor);

            // With auto color on, the color pane is hidden and the selected color is left as it
            // was.
            boolean showColorPane = !hasAutoColor;
            setComponentColorVisible(showColorPane);
            if (showColorPane) {
                setSelectedColor(musicMode.getColor());
            }
            updateAutoColorVisibility(true);
        } else if (musicType == 19 || musicType == 18) {
            setSubModeVisible(false);
            boolean hasAutoColor = musicMode.isAutoColor();
            updateAutoColorSwitchIcon(hasAutoColor);

            boolean showColorPane = !hasAutoColor;
            setComponentColorVisible(showColorPane);
            if (showColorPane) {
                setSelectedColor(musicMode.getColor());
            }
            updateAutoColorVisibility(true);
        } else {
            // Any other value, such as 16, hides the auto-color switch, the color pane and the
            // power/soft selector.
            updateAutoColorVisibility(false);
            setComponentColorVisible(false);
            setSubModeVisible(false);
        }
    }

    @Override
    protected void sendColorCommand(int colorTem, int color) {
        // Built from copy() so that only the color differs from the saved state; colorTem is not
        // used because hasColorTem returns false.
        SubModeMusic subMode = musicMode.copy();
        subMode.setColor(color);
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void toggleAutoColor() {
        SubModeMusic subMode = musicMode.copy();
        // Flips the value read from the copy, so a saved auto color of true is requested as false.
        subMode.setAutoColor(!subMode.isAutoColor());
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applyEffect(int value) {
        SubModeMusic subMode = musicMode.copy();
        // value comes from getEffectValues, 16 to 19, so the byte cast keeps it unchanged.
        subMode.setMode((byte) value);
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applySubMode(Effect effect) {
        // Sends nothing when the chosen effect already matches isPowerOn, for example power while
        // already on, or soft while already off.
        if ((Effect.power.equals(effect) && musicMode.isPowerOn()) || (Effect.soft.equals(effect) && !musicMode.isPowerOn())) {
            return;
        }
        SubModeMusic subMode = musicMode.copy();
        subMode.setPowerOn(Effect.power.equals(effect));
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected int[] getEffectNameResIds() {
        return new int[]{
                R.string.effect_energic_des, R.string.effect_rhythm_des, R.string.effect_spectrum_des, R.string.effect_rolling_des
        };
    }

    @Override
    protected int[] getEffectIconResIds() {
        return new int[]{
                R.drawable.component_btn_effect_energic, R.drawable.component_btn_effect_rhythm, R.drawable.component_btn_effect_spectrum,
                R.drawable.component_btn_effect_rolling
        };
    }

    @Override
    protected int[] getEffectValues() {
        return new int[]{
                16, 17, 18, 19
        };
    }

    @Override
    protected boolean isEffectSelected(int selectedEffect) {
        // Narrows the saved mode to a byte before comparing it with the candidate value.
        return (byte) musicMode.getMode() == selectedEffect;
    }

    @Override
    protected void onSensitivityChangeEnd(int sensitivity) {
        // Sends nothing when the slider stops on the value already saved.
        if (sensitivity == musicMode.getSensitivity()) {
            return;
        }
        SubModeMusic subMode = musicMode.copy();
        subMode.setSensitivity(sensitivity);
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
        // Not used
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must come after super.initViews so the controls exist before refreshState fills them.
        refreshState();
    }

    @Override
    public int getModeCode() {
        // Integer arithmetic scaled by screen width: a width of 1080 gives 37 * 1080 / 750 = 39960
        // / 750 = 53.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // The cast assumes the saved mode is a SubModeMusic; any other ISubMode throws
        // ClassCastException.
        musicMode = (SubModeMusic) mode;
        refreshState();
    }

    @Override
    public byte getMode() {
        // Same value as MusicUiMode.getSubModeType.
        return 17;
    }
}
