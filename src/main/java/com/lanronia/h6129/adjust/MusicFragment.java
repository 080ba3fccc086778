/*
 * Music mode page. It shows the last saved SubModeMusic and hides the color picker while auto
 * color (colorless) is on. Color picks and auto color toggles each post a new Mode built from a
 * copy of the saved sub mode on the default EventBus and count a music mode use. The fragment's
 * own state changes only when onModeSaved replaces the sub mode.
 */
package com.lanronia.h6129.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV4;
import com.lanronia.h6129.ble.Mode;
import com.lanronia.h6129.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV4 {
    private SubModeMusic subMode = new SubModeMusic();

    private void refreshSubMode() {
        if (isViewAlive()) {
            // colorless true means auto color: the switch is on, the color layout is hidden and
            // the saved color is not shown.
            boolean autoColor = subMode.isColorless();
            setAutoColorSwitch(autoColor);
            showColorLayout(!autoColor);
            if (!autoColor) {
                setSelectedColor(subMode.getColor());
            }
        }
    }

    @Override
    public byte getMode() {
        return 3;
    }

    @Override
    protected void sendColorCommand(int colorSerialNum, int currColor) {
        SubModeMusic subModeMusic = subMode.copy();
        subModeMusic.setColor(currColor);
        // Picking a color always turns auto color off.
        subModeMusic.setColorless(false);

        final AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int currColor) {
        // Handled exactly like sendColorCommand: the value is stored as a plain color and auto
        // color is turned off.
        SubModeMusic subModeMusic = subMode.copy();
        subModeMusic.setColor(currColor);
        subModeMusic.setColorless(false);

        final AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected void toggleAutoColor() {
        SubModeMusic subModeMusic = subMode.copy();
        // Flips the saved colorless flag and leaves the saved color as it is.
        subModeMusic.setColorless(!subModeMusic.isColorless());

        final AbsMode mode = new Mode();
        mode.subMode = subModeMusic;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "music_mode", "times");
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshSubMode();
    }

    @Override
    public int getModeCode() {
        // Same width formula as the other mode pages; a 750 px wide screen gives 37.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast assumes the saved sub mode is a SubModeMusic; any other type throws
        // ClassCastException.
        this.subMode = (SubModeMusic) subMode;
        refreshSubMode();
    }
}
