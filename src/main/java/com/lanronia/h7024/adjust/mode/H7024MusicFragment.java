/*
 * Music-mode screen with a sensitivity setting and two effects, soft and power, while the color,
 * color temperature and camera controls are off. User changes are posted on the EventBus as a Mode
 * holding a copy of the saved SubModeMusic with one field changed. The saved copy itself is
 * replaced only through onModeSaved, which also redraws while the view exists.
 */
package com.lanronia.h7024.adjust.mode;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV1;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class H7024MusicFragment extends AbsMusicNoIcFragmentV1 {
    private SubModeMusic musicSubMode = new SubModeMusic();

    @Override
    protected void initViews() {
        super.initViews();
        applySettings();
    }

    @Override
    public int getModeCode() {
        // Returns 37/750 of the screen width; for example, a width of 750 gives 37.
        return 37 * AppUtil.getScreenWidth() / 750;
    }


    @Override
    protected void onModeSaved(ISubMode mode) {
        musicSubMode = (SubModeMusic) mode;
        if (isViewAlive()) {
            applySettings();
        }
    }

    private void applySettings() {
        setSensitivity(musicSubMode.getSensitivity());
        setSubModeSelection(mapEffect(musicSubMode.getEffect()));
        // The auto-color and component-color options are hidden every time the settings are
        // applied.
        setAutoColorVisible(false);
        setComponentColorVisible(false);
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    /**
     * Effect code 0x04 shows as soft and 0x05 as power; any other code also shows as power.
     */
    private Effect mapEffect(int effect) {
        if (effect == 0x05) { // power
            return Effect.power;
        } else if (effect == 0x04) { // soft
            return Effect.soft;
        }
        return Effect.power;
    }

    @Override
    public byte getMode() {
        return 0x01;
    }

    @Override
    protected void onSensitivityChanged(int sensitivity) {
        // When the value equals the saved sensitivity, nothing is posted or recorded.
        if (sensitivity == musicSubMode.getSensitivity()) {
            return;
        }
        SubModeMusic subMode = musicSubMode.copy();
        subMode.setSensitivity(sensitivity);
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void setSubMode(Effect effect) {
        int effectInt;
        // Reverse of mapEffect: soft becomes 0x04 and any other effect 0x05; if the saved effect
        // already matches, nothing is sent.
        if (Effect.soft.equals(effect)) {
            effectInt = 0x04;
        } else {
            effectInt = 0x05;
        }
        if (musicSubMode.getEffect() == effectInt) {
            return;
        }
        SubModeMusic subMode = musicSubMode.copy();
        subMode.setEffect(effectInt);
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    /**
     * Left empty: color input does nothing in this mode, whose color controls applySettings hides.
     */
    @Override
    protected void switchAutoColor() {
    }

    @Override
    protected void sendColorCommand(int open, int rgb) {
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
    }
}
