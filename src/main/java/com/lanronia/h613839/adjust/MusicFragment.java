/*
 * Music mode screen for the older music sub-mode. It keeps the last saved SubModeMusic and shows
 * it through updateUi. Each user edit becomes a changed copy, posted as a Mode on the default
 * EventBus along with a music_mode usage count. The held instance changes only when onModeSaved
 * hands in a new one.
 */
package com.lanronia.h613839.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMusicNoIcFragmentV2;
import com.lanronia.h613839.ble.Mode;
import com.lanronia.h613839.ble.SubModeMusic;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicFragment extends AbsMusicNoIcFragmentV2 {
    /**
     * Holds a default instance until the first onModeSaved, so handlers called before then copy
     * default values.
     */
    private SubModeMusic subMode = new SubModeMusic();

    private void updateUi() {
        if (!isViewAlive()) {
            return;
        }
        boolean isAutoColor = subMode.isNoColor();
        setAutoSwitchOn(isAutoColor);
        setColorLayoutVisible(!isAutoColor);
        setSensitivity(subMode.getSensitivity());
        // The stored color goes to the picker only when auto color is off; otherwise the picker is
        // left as it was.
        if (!isAutoColor) {
            setSelectedColor(subMode.getColor());
        }
    }

    @Override
    protected void sendColorCommand(int position, int color) {
        SubModeMusic subMode = this.subMode.copy();
        subMode.setColor(color);
        // Picking a color always clears auto color, so the posted state shows the chosen color.
        subMode.setNoColor(false);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
        SubModeMusic subMode = this.subMode.copy();
        subMode.setColor(colorTem);
        subMode.setNoColor(false);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode", "times");
    }

    @Override
    protected void onAutoSwitch() {
        SubModeMusic subMode = this.subMode.copy();
        // Flips only the noColor flag and keeps the stored color, so turning auto off again brings
        // back the last color.
        subMode.setNoColor(!subMode.isNoColor());
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","music_mode", "times");
    }

    @Override
    protected void onSensitivityChangeEnd(int progress) {
        SubModeMusic subMode = this.subMode.copy();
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
        return 3;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The saved sub-mode must be a SubModeMusic, or the cast throws ClassCastException.
        this.subMode = (SubModeMusic) subMode;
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
