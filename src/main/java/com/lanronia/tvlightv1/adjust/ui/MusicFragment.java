/*
 * Music panel. Each control (color, temperature, auto color, effect, sensitivity) copies
 * musicMode, changes one or two fields, posts the copy inside a Mode on the EventBus and counts a
 * use. musicMode is replaced only in onModeSaved, and refreshUi then redraws from it. Both
 * refreshUi and setSubMode depend on the effect mapping of 0 to power and 1 to soft.
 */
package com.lanronia.tvlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV1;
import com.lanronia.tvlightv1.ble.Mode;
import com.lanronia.tvlightv1.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV1 {
    /**
     * Last saved music state; the handlers never change it directly.
     */
    private SubModeMusic musicMode = new SubModeMusic();

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast assumes a SubModeMusic; any other type throws ClassCastException.
        musicMode = (SubModeMusic) subMode;
        refreshUi();
    }

    private void refreshUi() {
        if (isViewAlive()) {
            // noColor true means auto color, so the switch shows on and the color picker is
            // hidden.
            boolean autoColor = musicMode.isNoColor();
            setAutoColorSwitchOn(autoColor);
            // Sensitivity is stored in the brightness field, the same field onSensitivityChanged
            // writes.
            setSensitivity(musicMode.getBrightness());
            // Effect 0 maps to power, and any other value maps to soft.
            setSubModeSelection(musicMode.getEffect() == 0 ? Effect.power : Effect.soft);
            if (autoColor)
                setComponentColorVisible(false);
            else {
                setComponentColorVisible(true);
                setSelectedColor(musicMode.getColor());
            }
        }
    }


    @Override
    protected void sendColorCommand(int unusedColor, int rgb) {
        SubModeMusic subModeMusic = musicMode.copy();
        subModeMusic.setColor(rgb);
        // Picking a color also turns auto color off in the posted copy.
        subModeMusic.setNoColor(false);
        AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }

    @Override
    protected void onColorTemChanged(int tem) {
        SubModeMusic subModeMusic = musicMode.copy();
        // Stores the temperature value itself in the color field and turns auto color off.
        subModeMusic.setColor(tem);
        subModeMusic.setNoColor(false);
        AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }

    @Override
    protected void switchAutoColor() {
        SubModeMusic subModeMusic = musicMode.copy();
        // Flips auto color relative to the saved state, not to what the switch currently shows.
        subModeMusic.setNoColor(!subModeMusic.isNoColor());
        AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }

    @Override
    protected void setSubMode(Effect selected) {
        // Soft maps to 1 and anything else to 0. If that matches the saved effect, nothing is
        // posted; for example, choosing soft while the effect is already 1 sends nothing.
        int effect = Effect.soft.equals(selected) ? 1 : 0;
        if (musicMode.getEffect() == effect) return;
        SubModeMusic subModeMusic = musicMode.copy();
        subModeMusic.setEffect(effect);
        AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }

    @Override
    protected void onSensitivityChanged(int progress) {
        SubModeMusic subModeMusic = musicMode.copy();
        // The slider progress is stored unchanged in brightness, with no range check here.
        subModeMusic.setBrightness(progress);
        AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode","times");
    }

    @Override
    public byte getMode() {
        return 14;
    }
}
