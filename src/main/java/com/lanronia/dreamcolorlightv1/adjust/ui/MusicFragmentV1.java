/*
 * Drives the music-mode screen for the SubModeMusicV1 format, with the same flow as MusicFragment
 * but different field accessors and effect codes. refreshState copies the saved state into the
 * controls. The slider reads and writes getBrightness, and the auto-color switch follows
 * isNoColor. Each user action copies musicMode, changes one field, posts the result as a Mode on
 * the default EventBus and counts a use. musicMode changes only when onModeSaved delivers a saved
 * state.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV6;
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.SubModeMusicV1;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragmentV1 extends AbsMusicNoIcFragmentV6 {
    /**
     * Last saved state that outgoing requests are built from; it is a fresh SubModeMusicV1 until
     * onModeSaved replaces it.
     */
    private SubModeMusicV1 musicMode = new SubModeMusicV1();

    /**
     * Copies musicMode into the controls, but only while the view is alive; initViews calls it
     * again once the views exist.
     */
    private void refreshState() {
        if (!isViewAlive()) {
            return;
        }
        // The sensitivity slider is bound to getBrightness, and onSensitivityChangeEnd writes back
        // through setBrightness.
        setSensitivityProgress(musicMode.getBrightness());

        int musicType = musicMode.getMusicMode();
        selectEffect(musicType);
        // Rhythm shows the power/soft selector; spectrum and rolling only the color options
        if (musicType == 3) {
            setSubModeVisible(true);
            updateSubModeSelection(musicMode.isEnabled() ? Effect.power : Effect.soft);

            boolean hasAutoColor = musicMode.isNoColor();
            updateAutoColorSwitchIcon(hasAutoColor);

            // isNoColor true hides the color pane and leaves the selected color unchanged.
            boolean showColorPane = !hasAutoColor;
            setComponentColorVisible(showColorPane);
            if (showColorPane) {
                setSelectedColor(musicMode.getColor());
            }
            updateAutoColorVisibility(true);
        } else if (musicType == 6 || musicType == 4) {
            setSubModeVisible(false);
            boolean hasAutoColor = musicMode.isNoColor();
            updateAutoColorSwitchIcon(hasAutoColor);

            boolean showColorPane = !hasAutoColor;
            setComponentColorVisible(showColorPane);
            if (showColorPane) {
                setSelectedColor(musicMode.getColor());
            }
            updateAutoColorVisibility(true);
        } else {
            // Any other code, such as 5, hides all three optional controls.
            updateAutoColorVisibility(false);
            setComponentColorVisible(false);
            setSubModeVisible(false);
        }
    }

    @Override
    protected void sendColorCommand(int colorTem, int color) {
        // Only the color changes on the copy; colorTem is not used because hasColorTem returns
        // false.
        SubModeMusicV1 subMode = musicMode.copy();
        subMode.setColor(color);
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void toggleAutoColor() {
        SubModeMusicV1 subMode = musicMode.copy();
        // Requests the opposite of the current isNoColor value.
        subMode.setNoColor(!subMode.isNoColor());
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applyEffect(int value) {
        SubModeMusicV1 subMode = musicMode.copy();
        // Values come from getEffectValues (3 to 6), so the byte cast leaves them unchanged.
        subMode.setMusicMode((byte) value);
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applySubMode(Effect effect) {
        // Returns early when the requested effect already matches isEnabled, so no duplicate
        // request is posted.
        if ((Effect.power.equals(effect) && musicMode.isEnabled()) || (Effect.soft.equals(effect) && !musicMode.isEnabled())) {
            return;
        }
        SubModeMusicV1 subMode = musicMode.copy();
        subMode.setEnabled(Effect.power.equals(effect));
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
        // Listed in a different order from the codes: by position 5 is energic, 3 rhythm, 4
        // spectrum and 6 rolling, which matches the branches in refreshState.
        return new int[]{
                5, 3, 4, 6
        };
    }

    @Override
    protected boolean isEffectSelected(int selectedEffect) {
        // Narrows the saved music mode to a byte before comparing it with the candidate value.
        return (byte) musicMode.getMusicMode() == selectedEffect;
    }

    @Override
    protected void onSensitivityChangeEnd(int sensitivity) {
        // Nothing is sent when the slider stops on the saved value.
        if (sensitivity == musicMode.getBrightness()) {
            return;
        }
        SubModeMusicV1 subMode = musicMode.copy();
        subMode.setBrightness(sensitivity);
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
        // super.initViews must run first so refreshState finds live controls.
        super.initViews();
        refreshState();
    }

    @Override
    public int getModeCode() {
        // Integer result scaled by screen width: a width of 720 gives 37 * 720 / 750 = 26640 / 750
        // = 35.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // The cast assumes the saved mode is a SubModeMusicV1; any other type throws
        // ClassCastException.
        musicMode = (SubModeMusicV1) mode;
        refreshState();
    }

    @Override
    public byte getMode() {
        // Same value as MusicUiModeV1.getSubModeType.
        return 19;
    }
}
