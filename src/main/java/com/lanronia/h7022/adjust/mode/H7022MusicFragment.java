/*
 * Music-mode screen with two effects and a sensitivity control; its colour, colour-temperature and
 * auto-colour callbacks do nothing. A user change is sent by copying the current SubModeMusic,
 * changing one field and posting the copy in a Mode on the default EventBus. A change equal to the
 * current value is not sent. musicMode is replaced only when onModeSaved supplies a sub-mode,
 * which is then applied to the views.
 */
package com.lanronia.h7022.adjust.mode;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV1;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class H7022MusicFragment extends AbsMusicNoIcFragmentV1 {
    private SubModeMusic musicMode = new SubModeMusic();

    @Override
    protected void sendColorCommand(int value, int color) {

    }

    @Override
    protected void onColorTemChanged(int color) {

    }

    @Override
    public byte getMode() {
        return 0x01;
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
    protected void switchAutoColor() {

    }

    /**
     * Code 0x04 maps to soft; 0x05 and every other code map to power.
     */
    private Effect effectFromCode(int code) {
        Effect effect;
        if (code == 0x05) {
            effect = Effect.power;
        } else if (code == 0x04) {
            effect = Effect.soft;
        } else {
            effect = Effect.power;
        }
        return effect;
    }

    /**
     * Also hides the auto-colour and component-colour controls each time the settings are applied.
     */
    private void applySettings() {
        setSensitivity(musicMode.getSensitivity());
        setSubModeSelection(effectFromCode(musicMode.getEffect()));
        setAutoColorVisible(false);
        setComponentColorVisible(false);
    }

    @Override
    protected void setSubMode(Effect effect) {
        int code;
        if (Effect.soft.equals(effect)) {
            code = 0x04;
        } else {
            code = 0x05;
        }
        if (musicMode.getEffect() == code) {
            return;
        }
        SubModeMusic subModeObj = musicMode.copy();
        subModeObj.setEffect(code);
        AbsMode mode = new Mode();
        mode.subMode = subModeObj;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onSensitivityChanged(int sensitivity) {
        if (sensitivity == musicMode.getSensitivity()) {
            return;
        }
        SubModeMusic subModeObj = musicMode.copy();
        subModeObj.setSensitivity(sensitivity);
        AbsMode mode = new Mode();
        mode.subMode = subModeObj;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (isViewAlive()) {
            applySettings();
        }
    }

    @Override
    public int getModeCode() {
        // Scales 37 from a 750-wide base: a width of 1080 gives 39960 / 750 = 53 after integer
        // division.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subModeObj) {
        musicMode = (SubModeMusic) subModeObj;
        if (isViewAlive()) {
            applySettings();
        }
    }
}
