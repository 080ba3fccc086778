/*
 * Music-mode panel driven by a cached SubModeMusic. refreshUi shows its brightness as the
 * sensitivity, selects its effect and sets the visibility of the sub-mode row, auto-color switch
 * and color picker for that effect. Each user action (color, auto-color toggle, effect, power or
 * soft sub-mode, sensitivity) takes musicSubMode.copy(), changes one field, posts the result in a
 * Mode on the default EventBus and records one music_mode count. The cached field is reassigned
 * only in onModeSaved, which then calls refreshUi.
 */
package com.lanronia.barelightv1.adjust.ui;

import com.lanronia.barelightv1.R;
import com.lanronia.barelightv1.ble.Mode;
import com.lanronia.barelightv1.ble.SubModeMusic;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV6;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV6 {
    /**
     * The default instance keeps refreshUi from reading null when initViews runs before any saved
     * sub-mode arrives.
     */
    private SubModeMusic musicSubMode = new SubModeMusic();

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    private void refreshUi() {
        if (!isViewAlive()) {
            return;
        }

        setSensitivityProgress(musicSubMode.getBrightness());
        int effect = musicSubMode.getMode();
        selectEffect(effect);
        // Effect 5 is the only one with the power/soft sub-mode row. Effects 2 and 3 show the
        // auto-color switch and the picker without that row. Any other effect, such as 0, hides
        // all three.
        if (effect == 5) {
            setSubModeVisible(true);
            updateSubModeSelection(musicSubMode.isPowerOn() ? AbsMusicNoIcFragmentV6.Effect.power : AbsMusicNoIcFragmentV6.Effect.soft);
            boolean isAutoColor = musicSubMode.isColorless();
            updateAutoColorSwitchIcon(isAutoColor);
            setComponentColorVisible(!isAutoColor);
            // The picker color is set only while auto color is off, because the picker is hidden
            // otherwise.
            if (!isAutoColor) {
                setSelectedColor(musicSubMode.getColor());
            }
            updateAutoColorVisibility(true);
        } else { // 其他动态灯效
            if (effect == 2 || effect == 3) {// 滚动、光谱模式
                setSubModeVisible(false);
                boolean isAutoColor = musicSubMode.isColorless();
                updateAutoColorSwitchIcon(isAutoColor);//自动换色
                setComponentColorVisible(!isAutoColor);//色彩旋钮
                if (!isAutoColor) {
                    setSelectedColor(musicSubMode.getColor());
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
    protected void sendColorCommand(int colorR, int rgb) {
        SubModeMusic subMode = musicSubMode.copy();
        subMode.setColor(rgb);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void toggleAutoColor() {
        SubModeMusic subMode = musicSubMode.copy();
        // The sent flag is the opposite of the copy's flag: colorless true is sent as false, and
        // false as true.
        subMode.setColorless(!subMode.isColorless());
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applyEffect(int effect) {
        SubModeMusic subMode = musicSubMode.copy();
        subMode.setMode((byte) effect);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void applySubMode(AbsMusicNoIcFragmentV6.Effect submode) {
        // Nothing is sent when the request matches the cached power state: power while isPowerOn
        // is true, or soft while it is false. For example, with isPowerOn false, tapping soft
        // gives needSend false, and tapping power sends setPowerOn(true).
        boolean needSend = !(Effect.power.equals(submode) && musicSubMode.isPowerOn())
                && !(Effect.soft.equals(submode) && !musicSubMode.isPowerOn());
        if (!needSend) {
            return;
        }
        SubModeMusic subMode = musicSubMode.copy();
        subMode.setPowerOn(Effect.power.equals(submode));
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected int[] getEffectNameResIds() {
        // Kept in the same order as the icon and value arrays below, so the entries line up as
        // energic 0, rhythm 5, spectrum 3, rolling 2; a change to one array needs the same change
        // in all three.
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
                R.drawable.component_btn_effect_rolling
        };
    }

    @Override
    protected int[] getEffectValues() {
        return new int[]{
                0,
                5,
                3,
                2,
        };
    }

    @Override
    protected boolean isEffectSelected(int effect) {
        // getMode() is narrowed to byte before the comparison, so the listed effect values 0, 2, 3
        // and 5 compare unchanged.
        return (byte) musicSubMode.getMode() == effect;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected void onSensitivityChangeEnd(int progress) {
        // Releasing the slider at the cached value sends nothing. Sensitivity travels in the
        // brightness field, the same one refreshUi shows.
        if (progress == musicSubMode.getBrightness()) {
            return;
        }
        SubModeMusic subMode = musicSubMode.copy();
        subMode.setBrightness(progress);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    /**
     * Left empty; hasColorTem reports false for this panel.
     */
    @Override
    protected void onColorTemChanged(int maxProgressValue) {

    }


    /**
     * Matches getSubModeType in MusicUiMode, which creates this fragment.
     */
    @Override
    public byte getMode() {
        return 12;
    }


    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        // The cast expects a SubModeMusic and throws ClassCastException for any other type; every
        // command method starts from the field set here.
        musicSubMode = (SubModeMusic) iSubMode;
        refreshUi();
    }
}
