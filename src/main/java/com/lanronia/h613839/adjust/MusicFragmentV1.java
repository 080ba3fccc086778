/*
 * Music mode screen for the V1 music sub-mode, which adds a power or soft effect choice to color,
 * auto color and sensitivity. updateUi draws the held SubModeMusicV1. Every user action copies it,
 * changes one field and posts the copy as a Mode on the default EventBus with a music_mode usage
 * count. onModeSaved then swaps in the new saved state.
 */
package com.lanronia.h613839.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV1;
import com.lanronia.h613839.ble.Mode;
import com.lanronia.h613839.ble.SubModeMusicV1;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragmentV1 extends AbsMusicNoIcFragmentV1 {
    private SubModeMusicV1 subMode = new SubModeMusicV1();

    /**
     * Returns early when there is no live view; initViews repeats the refresh.
     */
    private void updateUi() {
        if (!isViewAlive()) {
            return;
        }
        boolean isAutoColor = subMode.isNoColor();
        setAutoColorSwitchOn(isAutoColor);
        setSensitivity(subMode.getSensitivity());
        // Effect 0 maps to power and any other value to soft, so 1 and 2 both show soft.
        Effect effect = subMode.getEffect() == 0 ? Effect.power : Effect.soft;
        setSubModeSelection(effect);
        if (isAutoColor) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(subMode.getColor());
        }
    }

    @Override
    protected void sendColorCommand(int position, int color) {
        SubModeMusicV1 subMode = this.subMode.copy();
        subMode.setColor(color);
        // Choosing a color clears auto color in the posted copy.
        subMode.setNoColor(false);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
        SubModeMusicV1 subMode = this.subMode.copy();
        subMode.setColor(colorTem);
        subMode.setNoColor(false);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode", "times");
    }

    @Override
    protected void switchAutoColor() {
        SubModeMusicV1 subMode = this.subMode.copy();
        // Only noColor is toggled; the stored color stays for when auto is turned off.
        subMode.setNoColor(!subMode.isNoColor());
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode", "times");
    }

    @Override
    protected void setSubMode(Effect effect) {
        // Soft maps to 1, and every other effect, null included, maps to 0.
        int value = Effect.soft.equals(effect) ? 1 : 0;
        // Returns without posting when the chosen effect already matches the held value, so
        // tapping the current effect again sends nothing.
        if (subMode.getEffect() == value) {
            return;
        }
        SubModeMusicV1 subMode = this.subMode.copy();
        subMode.setEffect(value);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode", "times");
    }

    @Override
    protected void onSensitivityChanged(int progress) {
        SubModeMusicV1 subMode = this.subMode.copy();
        subMode.setSensitivity(progress);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        return 14;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Requires a SubModeMusicV1; any other sub-mode type makes the cast throw
        // ClassCastException.
        this.subMode = (SubModeMusicV1) subMode;
        updateUi();
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }
}
