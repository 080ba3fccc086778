/*
 * Music-mode panel: each user action (power or soft rhythm, effect, sensitivity, color, auto-color
 * toggle) edits a copy of the held SubModeMusic and posts it inside a Mode on the EventBus,
 * followed by a usage counter. The held musicSubMode is replaced only by onModeSaved, which then
 * redraws every control through applyMusicState. initViews also redraws them once the views exist.
 * Color temperature and the camera picker are off for this mode.
 */
package com.lanronia.tablelampv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV6;
import com.lanronia.tablelampv1.R;
import com.lanronia.tablelampv1.ble.Mode;
import com.lanronia.tablelampv1.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV6 {

    private SubModeMusic musicSubMode = new SubModeMusic();

    @Override
    public byte getMode() {
        return 15;
    }

    @Override
    protected void applySubMode(Effect effect) {
        // Skips a request that matches the current state, meaning power while rhythm is already
        // dynamic or soft while it is not; otherwise the copy gets dynamic = true for power and
        // false for soft.
        if (Effect.power.equals(effect) && musicSubMode.isRhythmDynamic()) {
            return;
        }
        if (Effect.soft.equals(effect) && !musicSubMode.isRhythmDynamic()) {
            return;
        }
        SubModeMusic newMode = musicSubMode.copy();
        newMode.setRhythmDynamic(Effect.power.equals(effect));

        AbsMode mode = new Mode();
        mode.subMode = newMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode",
                "times");
    }

    @Override
    protected void onColorTemChanged(int progress) {

    }

    @Override
    protected int[] getEffectNameResIds() {
        return new int[]{R.string.effect_spectrum_des, R.string.effect_jet_des, R.string.effect_energic_des,
                R.string.effect_rhythm_des};
    }

    @Override
    protected int[] getEffectIconResIds() {
        return new int[]{R.drawable.component_btn_effect_spectrum, R.drawable.component_btn_effect_spray,
                R.drawable.component_btn_effect_energic, R.drawable.component_btn_effect_rhythm};
    }

    @Override
    protected int[] getEffectValues() {
        // These values become musicMode: isEffectSelected compares against them and applyEffect
        // sends the chosen one unchanged.
        return new int[]{3, 7, 0, 4};
    }

    @Override
    protected boolean isEffectSelected(int effectCode) {
        return musicSubMode.musicMode == effectCode;
    }

    @Override
    protected void applyEffect(int effectCode) {
        SubModeMusic subModeMusic = musicSubMode.copy();
        subModeMusic.musicMode = effectCode;
        AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode",
                "times");
    }

    @Override
    protected void onSensitivityChangeEnd(int progress) {
        // Sending is skipped when the slider ends on the level already saved.
        if (progress == musicSubMode.level) {
            return;
        }
        SubModeMusic subModeMusic = musicSubMode.copy();
        subModeMusic.level = progress;
        AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode",
                "times");
    }

    @Override
    protected void sendColorCommand(int type, int color) {
        SubModeMusic subModeMusic = musicSubMode.copy();
        subModeMusic.color = color;
        AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode",
                "times");
    }

    @Override
    protected void toggleAutoColor() {
        SubModeMusic subModeMusic = musicSubMode.copy();
        // Flips the saved flag, not the last sent one, so taps made before onModeSaved arrives all
        // send the same inverted value.
        subModeMusic.colorOff = !subModeMusic.colorOff;
        AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode",
                "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        applyMusicState();
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        musicSubMode = (SubModeMusic) subMode;
        applyMusicState();
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    private void applyMusicState() {
        if (!isViewAlive()) {
            return;
        }
        setSensitivityProgress(musicSubMode.level);
        selectEffect(musicSubMode.musicMode);

        // The power/soft selector is shown only when the saved effect is rhythm, and it then
        // highlights power for dynamic and soft otherwise.
        boolean dynamic = musicSubMode.isRhythm();
        setSubModeVisible(dynamic);
        if (dynamic) {
            updateSubModeSelection(musicSubMode.isRhythmDynamic() ? Effect.power : Effect.soft);
        }
        updateAutoColorVisibility(true);
        // When colorOff is true the color picker is hidden and its selection left unchanged; when
        // false it is shown with the saved color.
        boolean autoColor = musicSubMode.colorOff;
        updateAutoColorSwitchIcon(autoColor);
        setComponentColorVisible(!autoColor);
        if (!autoColor) {
            setSelectedColor(musicSubMode.color);
        }
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }
}
