/*
 * Music mode screen that shows the sensitivity and soft/power effect of a SubModeMusic and turns
 * user changes into Mode events on the EventBus. Each change is sent as an edited copy, so the
 * fragment's own music field changes only when onModeSaved hands back the saved sub-mode and
 * refreshState redraws the controls. Color, color temperature and camera features are hidden or
 * left empty.
 */
package com.lanronia.h7318.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV1;
import com.lanronia.h7318.ble.Mode;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV1 {
    private SubModeMusic music = new SubModeMusic();

    private void refreshState() {
        if (!isViewAlive()) return;
        setSensitivity(music.getLevel());
        // Mode 0x05 shows as power; any other value, including 0x04, shows as soft.
        setSubModeSelection(music.getMode() == 0x05 ? Effect.power : Effect.soft);
        setComponentColorVisible(false);
        setAutoColorVisible(false);
    }


    @Override
    protected void setSubMode(Effect effect) {
        int mode;
        if (Effect.soft.equals(effect)) {
            mode = 0x04;
        } else {
            mode = 0x05;
        }
        // Selecting the effect already in use sends nothing.
        if (music.getMode() == mode) return;
        SubModeMusic subModeMusic = music.copy();
        subModeMusic.setMode(mode);
        AbsMode absMode = new Mode();
        absMode.subMode = subModeMusic;
        EventBus.getDefault().post(absMode);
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
     * Left empty; this fragment only sends effect and sensitivity changes.
     */
    @Override
    protected void onColorTemChanged(int colorTem) {

    }

    @Override
    protected void switchAutoColor() {

    }

    @Override
    protected void sendColorCommand(int command, int data) {
    }

    @Override
    protected void onSensitivityChanged(int sensitivity) {
        SubModeMusic musicLevel = music.copy();
        // setLevel clamps to 0..99, so a slider value of 120 is sent as 99.
        musicLevel.setLevel(sensitivity);
        AbsMode absMode = new Mode();
        absMode.subMode = musicLevel;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshState();
    }

    @Override
    public int getModeCode() {
        // Scales with screen width using integer division: a 1080-pixel width gives 1080*37/750 =
        // 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast assumes the saved sub-mode is a SubModeMusic; any other type throws
        // ClassCastException.
        SubModeMusic music = (SubModeMusic) subMode;
        this.music = music;
        refreshState();
    }

    @Override
    public byte getMode() {
        return 0x01;
    }
}
