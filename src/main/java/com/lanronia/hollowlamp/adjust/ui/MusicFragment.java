/*
 * Shows and edits the music mode with type 14 using a SubModeMusic state. Each change (color,
 * color temperature, auto color, effect and sensitivity) is applied to a copy of the held state.
 * That copy is posted on the default EventBus as a Mode and counted once in analytics. The held
 * state is replaced only in onModeSaved, which redraws through updateUi, as initViews also does.
 */
package com.lanronia.hollowlamp.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV1;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV1 {

    private SubModeMusic musicSubMode = new SubModeMusic();

    private void updateUi() {
        if (!isViewAlive()) {
            return;
        }
        boolean autoColor = musicSubMode.isAutoColor();
        setAutoColorSwitchOn(autoColor);

        // sensitivity
        int sensitivity = musicSubMode.getSensitivity();
        setSensitivity(sensitivity);

        // effect
        boolean effectIsPower = musicSubMode.getType() == 0;
        AbsMusicNoIcFragmentV1.Effect effect = effectIsPower ? AbsMusicNoIcFragmentV1.Effect.power : AbsMusicNoIcFragmentV1.Effect.soft;
        setSubModeSelection(effect);

        // color
        if (autoColor) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            int color = musicSubMode.getColor();
            setSelectedColor(color);
        }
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
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    public byte getMode() {
        return 14;
    }

    @Override
    protected void sendColorCommand(int position, int color) {
        // Picking a color also turns auto color off, so updateUi shows the picker if this state
        // comes back through onModeSaved.
        SubModeMusic sub = musicSubMode.copy();
        sub.setColor(color);
        sub.setAutoColor(false);

        AbsMode mode = new Mode();
        mode.subMode = sub;
        EventBus.getDefault().post(mode);

        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int color) {
        SubModeMusic sub = musicSubMode.copy();
        // A color-temperature pick is stored as a plain color and turns auto color off, the same
        // as sendColorCommand.
        sub.setColor(color);
        sub.setAutoColor(false);

        AbsMode mode = new Mode();
        mode.subMode = sub;
        EventBus.getDefault().post(mode);

        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void switchAutoColor() {
        SubModeMusic sub = musicSubMode.copy();
        // The new flag is the inverse of the held state's auto-color flag.
        sub.setAutoColor(!sub.isAutoColor());

        AbsMode mode = new Mode();
        mode.subMode = sub;
        EventBus.getDefault().post(mode);

        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void setSubMode(AbsMusicNoIcFragmentV1.Effect effect) {
        // Soft maps to type 1, and any other effect maps to type 0. If the held type already
        // equals the target, nothing is posted or recorded. For example, a held type 2 with soft
        // chosen gives subType 1, which differs from 2, so type 1 is sent.
        boolean isSoft = AbsMusicNoIcFragmentV1.Effect.soft.equals(effect);
        int subType = isSoft ? 1 : 0;
        if (musicSubMode.getType() == subType) {
            return;
        }

        SubModeMusic sub = musicSubMode.copy();
        sub.setType(subType);

        AbsMode mode = new Mode();
        mode.subMode = sub;
        EventBus.getDefault().post(mode);

        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onSensitivityChanged(int sensitivity) {
        SubModeMusic sub = musicSubMode.copy();
        sub.setSensitivity(sensitivity);

        AbsMode mode = new Mode();
        mode.subMode = sub;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Any sub mode that is not a SubModeMusic makes this cast throw.
        musicSubMode = (SubModeMusic) subMode;
        updateUi();
    }
}
