/*
 * Music-mode screen that turns each user change into a Mode carrying a SubModeMusicV1 and posts it
 * on the default EventBus. The changes it handles are color, auto color, effect and sensitivity,
 * and each one also records a music_mode use count. Every command starts from musicSubMode.copy().
 * Only onModeSaved replaces musicSubMode, and it then calls syncState to push the saved values
 * back into the widgets.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV1;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.SubModeMusicV1;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragmentV1 extends AbsMusicNoIcFragmentV1 {

    /**
     * Last saved music state; until onModeSaved delivers one, this is a default SubModeMusicV1.
     */
    private SubModeMusicV1 musicSubMode = new SubModeMusicV1();

    @Override
    protected void sendColorCommand(int brightness, int color) {
        // Setting a color also clears colorful, so this command always turns auto color off; the
        // brightness argument is not used.
        SubModeMusicV1 subModeMusicV1 = musicSubMode.copy();
        subModeMusicV1.setColor(color);
        subModeMusicV1.setColorful(false);
        AbsMode mode = new Mode();
        mode.subMode = subModeMusicV1;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
        SubModeMusicV1 subModeMusicV1 = musicSubMode.copy();
        subModeMusicV1.setColor(colorTem);
        subModeMusicV1.setColorful(false);
        AbsMode mode = new Mode();
        mode.subMode = subModeMusicV1;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void switchAutoColor() {
        SubModeMusicV1 subModeMusicV1 = musicSubMode.copy();
        // The toggle starts from the saved state, not from the last command sent, so two taps
        // before a save both send the same value.
        subModeMusicV1.setColorful(!subModeMusicV1.isColorful());
        AbsMode mode = new Mode();
        mode.subMode = subModeMusicV1;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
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
        // Runs after super.initViews so the widgets exist when the saved state is applied.
        syncState();
    }

    @Override
    protected void setSubMode(Effect subMode) {
        // Effect.soft maps to 1 and any other Effect to 0; syncState reverses this, showing 0 as
        // power and anything else as soft.
        int value = 0;
        if (Effect.soft.equals(subMode)) {
            value = 1;
        }

        // Reselecting the current effect sends nothing and records no count.
        if (musicSubMode.getEffect() == value) {
            return;
        }
        SubModeMusicV1 subModeMusic = musicSubMode.copy();
        subModeMusic.setEffect(value);
        AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onSensitivityChanged(int level) {
        SubModeMusicV1 subModeMusic = musicSubMode.copy();
        subModeMusic.setLevel(level);
        AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    public int getModeCode() {
        // Scales 37 units of a 750-wide layout to the screen width with integer division, e.g. a
        // 1080 px width gives 39960 / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }


    @Override
    protected void onModeSaved(ISubMode mode) {
        // The cast throws ClassCastException if a different ISubMode arrives.
        musicSubMode = (SubModeMusicV1) mode;
        syncState();
    }

    @Override
    public byte getMode() {
        return 14;
    }

    private void syncState() {
        // Widget updates are skipped while the view is gone; initViews reapplies the state later.
        if (!isViewAlive()) return;
        boolean isAutoColor = musicSubMode.isColorful();
        setAutoColorSwitchOn(isAutoColor);
        setSensitivity(musicSubMode.getLevel());
        setSubModeSelection(musicSubMode.getEffect() == 0 ? Effect.power : Effect.soft);
        // With auto color on, the color component is hidden and the saved color is not applied.
        if (isAutoColor) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(musicSubMode.getColor());
        }

    }
}
