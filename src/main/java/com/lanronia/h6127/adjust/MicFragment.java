/*
 * Runs the phone-microphone mode screen. It rebuilds its controls from the saved auto-colour flag,
 * RGB value and sensitivity whenever views are created or a mode is saved, and records a usage
 * count when the mic configuration changes.
 */
package com.lanronia.h6127.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {

    /**
     * Does nothing until the view is alive.
     */
    private void updateUi() {
        if (isViewAlive()) {
            boolean isAutoColor = isAutoColorEnabled();
            int color = getSavedRgbValue();
            setAutoColorSwitchIcon(isAutoColor);
            // With auto colour on, the colour picker is hidden and 0 is applied; otherwise the
            // saved RGB is shown, selected and applied.
            if (isAutoColor) {
                setComponentColorVisible(false);
            } else {
                setComponentColorVisible(true);
                setSelectedColor(color);
            }
            applySingleColor(!isAutoColor ? color : 0);
            int sensitivity = getSavedSensitivity();
            setSensitivity(sensitivity);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + isAutoColor + ",rgb:" + color + "----sensitivity:" + sensitivity);
            }
        }
    }

    @Override
    protected void onMicConfigChanged() {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    @Override
    public int getModeCode() {
        // Integer result, for example 37 * 720 / 750 = 35 on a 720-pixel-wide screen.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The passed sub-mode is not read; the UI is refreshed from the saved values instead.
        updateUi();
    }

    @Override
    public byte getMode() {
        return (byte) 0xA5;
    }
}
