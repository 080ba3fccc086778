/*
 * Drives the music-mode panel: it draws the saved SubModeMusic into the effect, sensitivity,
 * power/soft and color widgets, and turns each user change into a command. Each handler copies the
 * saved state, changes one field, wraps the copy in a Mode, posts it on the default EventBus and
 * counts one use. The held state is replaced only in onModeSaved, which then redraws through
 * refreshState; initViews draws it once after the base views exist.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV6;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV6 {
    private SubModeMusic subMode = new SubModeMusic();

    private void refreshState() {
        // Skips every widget update while the view isn't alive, so onModeSaved may arrive before
        // initViews; initViews draws the state later.
        if (isViewAlive()) {
            setSensitivityProgress(subMode.getSensitivity());
            int mode = subMode.getMode();
            selectEffect(mode);
            // Three layouts: 0x11 shows the power/soft selector plus the color controls, 0x12 and
            // 0x13 show only the color controls, and any other value, such as 0x10, hides all
            // three. E.g. 0x12 with color disabled hides the sub modes and the picker.
            if (mode == 0x11) {
                setSubModeVisible(true);
                updateSubModeSelection(subMode.isRhythmFlag() ? Effect.power : Effect.soft);
                boolean b = subMode.isColorDisabled();
                updateAutoColorSwitchIcon(b);
                b = !b;
                setComponentColorVisible(b);
                if (b) setSelectedColor(subMode.getColor());
                updateAutoColorVisibility(true);
            } else if (mode == 0x13 || mode == 0x12) {
                setSubModeVisible(false);
                boolean b = subMode.isColorDisabled();
                updateAutoColorSwitchIcon(b);
                b = !b;
                setComponentColorVisible(b);
                if (b) {
                    setSelectedColor(subMode.getColor());
                }
                updateAutoColorVisibility(true);
            } else {
                updateAutoColorVisibility(false);
                setComponentColorVisible(false);
                setSubModeVisible(false);
            }
        }
    }

    @Override
    protected void sendColorCommand(int rgb, int progress) {
        // Works on a copy so the held state stays as last saved; the change shows on screen only
        // when it comes back through onModeSaved.
        SubModeMusic music = subMode.copy();
        music.setColor(progress);
        AbsMode mode = new Mode();
        mode.subMode = music;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void toggleAutoColor() {
        SubModeMusic music = subMode.copy();
        music.setColorDisabled(!music.isColorDisabled());
        AbsMode mode = new Mode();
        mode.subMode = music;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applyEffect(int mode) {
        SubModeMusic music = subMode.copy();
        music.setMode((byte) mode);
        AbsMode mode1 = new Mode();
        mode1.subMode = music;
        EventBus.getDefault().post(mode1);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applySubMode(Effect subModeSelectedType) {
        Effect temp = Effect.power;
        // && binds tighter than ||, so this returns when power is picked and the rhythm flag is
        // already set, or soft is picked and it is clear. E.g. flag true and soft picked sends a
        // copy with the flag false.
        if (temp.equals(subModeSelectedType) && subMode.isRhythmFlag() || Effect.soft.equals(subModeSelectedType) && !subMode.isRhythmFlag()) {
            //same nothing to deal with.
            return;
        }
        SubModeMusic musicV1 = subMode.copy();
        musicV1.setRhythmFlag(temp.equals(subModeSelectedType));
        AbsMode mode = new Mode();
        mode.subMode = musicV1;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }


    @Override
    protected int[] getEffectNameResIds() {
        // The name, icon and value arrays are matched by index, so they must keep the same length
        // and order; index 1 pairs the rhythm text and icon with 0x11.
        return new int[]{R.string.effect_energic_des, R.string.effect_rhythm_des, R.string.effect_spectrum_des, R.string.effect_rolling_des};
    }

    @Override
    protected int[] getEffectIconResIds() {
        return new int[]{R.drawable.component_btn_effect_energic, R.drawable.component_btn_effect_rhythm, R.drawable.component_btn_effect_spectrum, R.drawable.component_btn_effect_rolling};
    }

    @Override
    protected int[] getEffectValues() {
        return new int[]{0x10, 0x11, 0x12, 0x13};
    }

    @Override
    protected boolean isEffectSelected(int mode) {
        // All four effect values are below 0x80, so the byte cast leaves them unchanged; a saved
        // 0x12 matches only the third effect.
        return (byte) subMode.getMode() == mode;
    }

    @Override
    protected void onSensitivityChangeEnd(int progress) {
        // Returns when the slider ends on the saved value, so no duplicate command is posted or
        // counted.
        if (progress == subMode.getSensitivity()) return;
        SubModeMusic musicV1 = subMode.copy();
        musicV1.setSensitivity(progress);
        AbsMode mode = new Mode();
        mode.subMode = musicV1;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected void onModeSaved(ISubMode mSubMode) {
        subMode = (SubModeMusic) mSubMode;
        refreshState();
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected void onColorTemChanged(int colorProgress) {

    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshState();
    }


    @Override
    public byte getMode() {
        return 17;
    }

    @Override
    public int getModeCode() {
        // Multiplies before dividing so integer division doesn't drop the result to zero; a
        // 1080-pixel-wide screen gives 37 * 1080 / 750 = 39960 / 750 = 53.
        return 37 * AppUtil.getScreenWidth() / 750;
    }
}
