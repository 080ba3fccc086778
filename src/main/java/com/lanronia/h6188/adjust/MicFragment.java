/*
 * Music-mic page for mode 0xa5. It redraws from the saved mic settings when the views are built
 * and when a mode is saved, without reading the saved object. It records a count on each mic
 * config change.
 */
package com.lanronia.h6188.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {

    @Override
    public byte getMode() {
        return (byte) 0xa5;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The sub-mode passed in is not read. refreshUi takes its state from the base class
        // getters.
        refreshUi();
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    protected void onMicConfigChanged() {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    private void refreshUi() {
        if (!isViewAlive()) return;

        // With auto color on, the color picker is hidden and 0 is applied as the single color.
        // With it off, the saved rgb is shown in the picker and applied.
        boolean autoColor = isAutoColorEnabled();
        int rgb = getSavedRgbValue();
        setAutoColorSwitchIcon(autoColor);
        if (autoColor) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(rgb);
        }

        applySingleColor(autoColor ? 0 : rgb);
        int sensitivity = getSavedSensitivity();
        setSensitivity(sensitivity);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment",
                    "updateUi()----" + "isAutoColor:" + autoColor + ",rgb:" + rgb + "----sensitivity:" + sensitivity);
        }
    }

}
