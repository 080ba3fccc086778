/*
 * Music mode screen working from a SubModeMusic. Each user action (color, auto color, effect,
 * rhythm flag, sensitivity) copies the current sub-mode, changes one field, posts the copy inside
 * a Mode on the EventBus and counts a music_mode use. The held subMode is never edited here, so
 * updateUi shows a change only after onModeSaved delivers the saved mode. The three effect arrays
 * are parallel and read index by index.
 */
package com.lanronia.straightfloorlamp.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV11;
import com.lanronia.straightfloorlamp.R;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV11 {

    /**
     * Starts empty so updateUi has a source before any saved mode arrives.
     */
    private SubModeMusic subMode = new SubModeMusic();

    private void updateUi() {
        if (!isViewAlive()) return;

        setSensitivity(subMode.sensitivity);
        updateEffectSelection(subMode.musicType);
        // The power/soft selector shows only in rhythm mode; rhythm on selects power, off selects
        // soft.
        boolean isRhythm = subMode.isRhythmMode();
        setCenterVisible(isRhythm);
        if (isRhythm) {
            updateSubModeSelection(subMode.isRhythmOn() ? Effect.power : Effect.soft);
        }

        // Auto-color controls appear only for an active sub-mode; the color picker additionally
        // needs auto color off.
        if (subMode.isActive()) {
            setAutoColorVisible(true);
            boolean autoColor = subMode.autoColor;
            setAutoColorSwitchOn(autoColor);
            setComponentColorVisible(!autoColor);
            if (!autoColor) {
                setSelectedColor(subMode.customColor);
            }
        } else {
            setAutoColorVisible(false);
            setComponentColorVisible(false);
        }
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
    protected void sendColorCommand(int mode, int color) {
        // Works on a copy so the shown state stays as it is until onModeSaved replaces subMode.
        SubModeMusic newMode = subMode.copy();
        newMode.customColor = color;
        AbsMode info = new Mode();
        info.subMode = newMode;
        EventBus.getDefault().post(info);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }

    @Override
    protected void onColorTemChanged(int tem) {
    }

    @Override
    protected void switchAutoColor() {
        SubModeMusic newMode = subMode.copy();
        // Flips the current flag: true in the copy becomes false.
        newMode.autoColor = !newMode.autoColor;
        AbsMode info = new Mode();
        info.subMode = newMode;
        EventBus.getDefault().post(info);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }

    @Override
    protected void applyEffect(int effectId) {
        SubModeMusic newMode = subMode.copy();
        newMode.musicType = effectId;
        AbsMode info = new Mode();
        info.subMode = newMode;
        EventBus.getDefault().post(info);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }

    @Override
    protected void setSubMode(Effect mode) {
        // Asking for the state already in place posts nothing, e.g. power while rhythm is on.
        if ((Effect.power.equals(mode) && subMode.isRhythmOn())
                || (Effect.soft.equals(mode) && !subMode.isRhythmOn())) {
            return;
        }
        SubModeMusic newMode = subMode.copy();
        newMode.setRhythmFlag(Effect.power.equals(mode));
        AbsMode info = new Mode();
        info.subMode = newMode;
        EventBus.getDefault().post(info);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }

    @Override
    protected void onSensitivityChanged(int sensitivity) {
        // An unchanged value posts nothing, so repeated slider callbacks with the same number send
        // no new mode.
        if (sensitivity == subMode.sensitivity) return;

        SubModeMusic newMode = subMode.copy();
        newMode.sensitivity = sensitivity;
        AbsMode info = new Mode();
        info.subMode = newMode;
        EventBus.getDefault().post(info);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }

    @Override
    protected int[] getEffectDescriptionIds() {
        // Six entries; index i here belongs with index i in getEffectIconIds and getEffectValues.
        return new int[]{
                R.string.effect_energic_des,
                R.string.effect_rhythm_des,
                R.string.effect_jump_des,
                R.string.b2light_music_joy,
                R.string.effect_hit_des,
                R.string.effect_jet_des
        };
    }

    @Override
    protected int[] getEffectIconIds() {
        return new int[]{
                R.drawable.component_btn_effect_energic,
                R.drawable.component_btn_effect_rhythm,
                R.drawable.component_btn_effect_jump,
                R.drawable.component_btn_effect_yuedong,
                R.drawable.component_btn_effect_crush,
                R.drawable.component_btn_effect_spray
        };
    }

    @Override
    protected int[] getEffectValues() {
        // Values line up with the arrays above, e.g. index 1 pairs the rhythm description and icon
        // with value 4; isEffectSelected compares them with musicType.
        return new int[]{ 0, 4, 8, 2, 6, 7 };
    }

    @Override
    protected boolean isEffectSelected(int musicCode) {
        return subMode.musicType == musicCode;
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    @Override
    public byte getMode() {
        // Same value that MusicUiMode reports as its sub-mode type.
        return 0x0f;
    }

    @Override
    public int getModeCode() {
        int width = AppUtil.getScreenWidth();
        // Integer math: a 1080 px screen gives 1080 * 37 / 750 = 53.
        return width * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Throws ClassCastException if anything but a SubModeMusic is passed.
        this.subMode = (SubModeMusic) subMode;
        updateUi();
    }

}
