/*
 * Fragment for the music mode backed by SubModeMusicV1, where the white-mode flag drives the
 * auto-colour switch and hides the colour section when set. Colour picks, colour-temperature
 * changes and auto-colour toggles each post a new Mode on EventBus with a modified copy of the
 * sub-mode, and each records a usage count. The shown state updates only when onModeSaved hands
 * back a saved SubModeMusicV1.
 */
package com.lanronia.h6127.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV4;
import com.lanronia.h6127.ble.Mode;
import com.lanronia.h6127.ble.SubModeMusicV1;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragmentV1 extends AbsMusicNoIcFragmentV4 {

    private SubModeMusicV1 subMode = new SubModeMusicV1();

    private void updateUi() {
        if (isViewAlive()) {
            // White mode turns the auto-colour switch on and hides the colour section; otherwise
            // the stored colour is selected.
            boolean isWhiteEffect = subMode.isWhiteMode();
            setAutoColorSwitch(isWhiteEffect);
            showColorLayout(!isWhiteEffect);
            if (!isWhiteEffect) {
                setSelectedColor(subMode.getColor());
            }
        }
    }

    @Override
    protected void sendColorCommand(int effect, int color) {
        SubModeMusicV1 subMode = this.subMode.copy();
        subMode.setColor(color);
        // Picking a colour also clears white mode in the copy.
        subMode.setWhiteMode(false);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int temp) {
        SubModeMusicV1 subMode = this.subMode.copy();
        // The temperature value is stored as the colour, and white mode is cleared in the same
        // way.
        subMode.setColor(temp);
        subMode.setWhiteMode(false);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void toggleAutoColor() {
        SubModeMusicV1 subMode = this.subMode.copy();
        // Flips white mode on the copy only; the on-screen switch changes after onModeSaved calls
        // updateUi.
        subMode.setWhiteMode(!subMode.isWhiteMode());
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Like MusicFragment, this expects the exact sub-mode class and fails the cast otherwise.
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

    @Override
    public byte getMode() {
        // 0x03 matches the sub-mode type 3 reported by MicUiModeV1, which also uses
        // SubModeMusicV1.
        return (byte) 0x03;
    }
}
