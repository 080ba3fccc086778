/*
 * Microphone-mode panel with no sub-mode of its own. Each redraw reads the saved auto-color flag,
 * color and sensitivity through the parent class, and a use is counted whenever the mic
 * configuration changes.
 */
package com.lanronia.pact_tvlightv3.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {

    private void refreshMicUi() {
        if (!isViewAlive()) {
            return;
        }

        // With auto color on, the color picker is hidden and 0 is applied as the single color;
        // otherwise the saved color is shown and applied.
        boolean autoColor = isAutoColorEnabled();
        int color = getSavedRgbValue();
        setAutoColorSwitchIcon(autoColor);
        if (autoColor) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(color);
        }
        applySingleColor(autoColor ? 0 : color);
        int sensitivity = getSavedSensitivity();
        setSensitivity(sensitivity);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + autoColor + ",rgb:" + color + "----sensitivity:" + sensitivity);
        }
    }

    @Override
    protected void onMicConfigChanged() {
        //记录mic mode使用次数
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshMicUi();
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        // Ignores the passed mode and rereads the values stored through the parent class.
        refreshMicUi();
    }

    @Override
    public byte getMode() {
        return -91;
    }
}
