/*
 * Music-mode page: it draws the saved SubModeMusic and turns each control into a new Mode posted
 * on the default EventBus, plus a music-mode usage counter. musicMode starts empty and is replaced
 * only in onModeSaved. Every sender edits a copy, so the page keeps showing the last saved state
 * until a new one is saved. refreshUi runs after views are built and after each save, and does
 * nothing while the view is not alive.
 */
package com.lanronia.homelightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV7;
import com.lanronia.homelightv1.R;
import com.lanronia.homelightv1.ble.Mode;
import com.lanronia.homelightv1.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV7 {

    private SubModeMusic musicMode;

    public MusicFragment() {
        musicMode = new SubModeMusic();
    }

    @Override
    public byte getMode() {
        return 15;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        musicMode = (SubModeMusic) mode;
        refreshUi();
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    /**
     * The description, icon and value arrays are read in parallel: index 0 is the colorful effect
     * with value 0 and index 1 the sunlight effect with value 1, so the three must keep the same
     * length and order.
     */
    @Override
    protected int[] getEffectDescriptions() {
        return new int[]{R.string.effect_colorful_des, R.string.effect_sunlight_des};
    }

    @Override
    protected int[] getEffectIcons() {
        return new int[]{R.drawable.component_btn_effect_colorful, R.drawable.component_btn_effect_sunlight};
    }

    @Override
    protected int[] getEffectValues() {
        return new int[]{0, 1};
    }

    @Override
    protected boolean isEffectActive(int effect) {
        // The stored music mode is narrowed to a byte before it is compared with the effect value,
        // matching the byte cast in applyEffect.
        return (byte) musicMode.getMusicMode() == effect;
    }

    @Override
    protected void switchAutoColor() {
        SubModeMusic mode = musicMode.copy();
        // Toggles auto colour: a stored noColor of true is sent as false, and the reverse.
        mode.setNoColor(!mode.isNoColor());
        AbsMode mode1 = new Mode();
        mode1.subMode = mode;
        EventBus.getDefault().post(mode1);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void sendColorCommand(int index, int colorInt) {
        SubModeMusic mode = musicMode.copy();
        // Only the colour value is sent, and choosing a colour also turns auto colour off by
        // clearing noColor.
        mode.setColor(colorInt);
        mode.setNoColor(false);
        AbsMode mode1 = new Mode();
        mode1.subMode = mode;
        EventBus.getDefault().post(mode1);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected boolean hasColorTem() {
        // The colour-temperature slider is offered: onColorTemChanged sends its value.
        return true;
    }

    @Override
    protected void onColorTemChanged(int colorInt) {
        SubModeMusic mode = musicMode.copy();
        // The slider reports a colour int, which is stored as the colour exactly as a palette pick
        // would be, also clearing noColor.
        mode.setColor(colorInt);
        mode.setNoColor(false);
        AbsMode mode1 = new Mode();
        mode1.subMode = mode;
        EventBus.getDefault().post(mode1);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applyEffect(int effect) {
        SubModeMusic mode = musicMode.copy();
        mode.setMusicMode((byte) effect);
        AbsMode mode1 = new Mode();
        mode1.subMode = mode;
        EventBus.getDefault().post(mode1);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applySubMode(Effect subEffect) {
        // Only the soft effect maps to param 1 and every other effect maps to 0; if that equals
        // the saved param, nothing is sent or counted.
        int type = Effect.soft.equals(subEffect) ? 1 : 0;
        int savedType = musicMode.getMusicParam();
        if (savedType == type) {
            return;
        }
        SubModeMusic mode = musicMode.copy();
        mode.setMusicParam(type);
        AbsMode mode1 = new Mode();
        mode1.subMode = mode;
        EventBus.getDefault().post(mode1);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onSensitivityChanged(int brightness) {
        SubModeMusic mode = musicMode.copy();
        // The sensitivity value is stored in the brightness field, which refreshUi reads back for
        // the sensitivity slider.
        mode.setBrightness(brightness);
        AbsMode mode1 = new Mode();
        mode1.subMode = mode;
        EventBus.getDefault().post(mode1);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    private void refreshUi() {
        if (!isViewAlive()) {
            return;
        }
        boolean autoColor = musicMode.isNoColor();
        setAutoColorSwitchOn(autoColor);
        setSensitivity(musicMode.getBrightness());
        updateEffectSelection(musicMode.getMusicMode());
        // Param 0 shows as power and any other value as soft.
        updateSubModeSelection(musicMode.getMusicParam() == 0 ? Effect.power : Effect.soft);
        if (autoColor) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(musicMode.getColor());
        }
    }
}
