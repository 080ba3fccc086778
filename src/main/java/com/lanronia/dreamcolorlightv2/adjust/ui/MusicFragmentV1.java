/*
 * Drives the music-mode panel for SubModeMusicV1 in the same way as MusicFragment, but with other
 * field names and effect values. The sensitivity slider reads and writes the brightness field, and
 * the power/soft selector maps to the color-synced flag. Each handler copies the held state,
 * changes one field and posts it inside a Mode on the default EventBus; the held state changes
 * only when onModeSaved hands in a saved one, which refreshState then draws.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV6;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.SubModeMusicV1;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragmentV1 extends AbsMusicNoIcFragmentV6 {
    private SubModeMusicV1 subMode = new SubModeMusicV1();

    private void refreshState() {
        // Without a live view nothing is drawn; initViews calls this again once the base views are
        // set up.
        if (isViewAlive()) {
            setSensitivityProgress(subMode.getBrightness());
            int mode = subMode.getMusicMode();
            selectEffect(mode);
            // Effect values run 5, 3, 4, 6 by index, so 3 is the rhythm entry and the only one
            // with the power/soft selector; 4 and 6 show only the color controls, and 5 or
            // anything else hides them all.
            if (mode == 3) {
                setSubModeVisible(true);
                updateSubModeSelection(subMode.isColorSynced() ? Effect.power : Effect.soft);
                boolean b = subMode.isNoColor();
                updateAutoColorSwitchIcon(b);
                // The picker is shown, and given the saved color, only while noColor is false;
                // e.g. noColor true shows the auto-color icon and hides the picker.
                b = !b;
                setComponentColorVisible(b);
                if (b) setSelectedColor(subMode.getColor());
                updateAutoColorVisibility(true);
            } else if (mode == 6 || mode == 4) {
                setSubModeVisible(false);
                boolean b = subMode.isNoColor();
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
        SubModeMusicV1 musicV1 = subMode.copy();
        musicV1.setColor(progress);
        AbsMode mode = new Mode();
        mode.subMode = musicV1;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void toggleAutoColor() {
        // Flips noColor on a copy, leaving subMode unchanged until the saved state returns through
        // onModeSaved.
        SubModeMusicV1 musicV1 = subMode.copy();
        musicV1.setNoColor(!musicV1.isNoColor());
        AbsMode mode = new Mode();
        mode.subMode = musicV1;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applyEffect(int mode) {
        SubModeMusicV1 musicV1 = subMode.copy();
        musicV1.setMusicMode((byte) mode);
        AbsMode mode1 = new Mode();
        mode1.subMode = musicV1;
        EventBus.getDefault().post(mode1);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applySubMode(Effect subModeSelectedType) {
        Effect temp = Effect.power;
        // Returns without posting when the pick already matches: power with color sync on, or soft
        // with it off. Otherwise the copy gets colorSynced true for power and false for soft.
        if (temp.equals(subModeSelectedType) && subMode.isColorSynced() || Effect.soft.equals(subModeSelectedType) && !subMode.isColorSynced()) {
            //same nothing to deal with.
            return;
        }
        SubModeMusicV1 musicV1 = subMode.copy();
        musicV1.setColorSynced(temp.equals(subModeSelectedType));
        AbsMode mode = new Mode();
        mode.subMode = musicV1;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }


    @Override
    protected int[] getEffectNameResIds() {
        return new int[]{R.string.effect_energic_des, R.string.effect_rhythm_des, R.string.effect_spectrum_des, R.string.effect_rolling_des};
    }

    @Override
    protected int[] getEffectIconResIds() {
        return new int[]{R.drawable.component_btn_effect_energic, R.drawable.component_btn_effect_rhythm, R.drawable.component_btn_effect_spectrum, R.drawable.component_btn_effect_rolling};
    }

    @Override
    protected int[] getEffectValues() {
        // Order must follow the name and icon arrays; this order differs from the ascending one in
        // MusicFragment.
        return new int[]{5, 3, 4, 6};
    }

    @Override
    protected boolean isEffectSelected(int mode) {
        return (byte) subMode.getMusicMode() == mode;
    }

    @Override
    protected void onSensitivityChangeEnd(int progress) {
        // The slider value is compared with and stored as brightness; an unchanged value sends
        // nothing.
        if (progress == subMode.getBrightness()) return;
        SubModeMusicV1 musicV1 = subMode.copy();
        musicV1.setBrightness(progress);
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
        // The cast throws ClassCastException if any sub mode but SubModeMusicV1 is passed.
        subMode = (SubModeMusicV1) mSubMode;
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
        return 19;
    }

    @Override
    public int getModeCode() {
        // Integer result scaled by screen width, e.g. 37 * 720 / 750 = 26640 / 750 = 35 on a
        // 720-pixel-wide screen.
        return 37 * AppUtil.getScreenWidth() / 750;
    }
}
