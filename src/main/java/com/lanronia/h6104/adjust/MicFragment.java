/*
 * Mic-mode page that redraws from the values its base class exposes: the auto-color flag, the
 * saved RGB color and the sensitivity. It redraws when the views are created and after each save,
 * and records an analytics count when the mic configuration changes.
 */
package com.lanronia.h6104.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {

    @Override
    public byte getMode() {
        return -91;
    }

    private void refreshMicUi() {
        if (isViewAlive()) {
            boolean isAutoColor = isAutoColorEnabled();
            int rgbValue = getSavedRgbValue();
            setAutoColorSwitchIcon(isAutoColor);
            // Auto color hides the color picker; manual color shows it and selects the saved RGB
            // value.
            if (isAutoColor) {
                setComponentColorVisible(false);
            } else {
                setComponentColorVisible(true);
                setSelectedColor(rgbValue);
            }
            // In auto mode the single color is 0; otherwise it is the saved RGB value.
            applySingleColor(isAutoColor ? 0 : rgbValue);
            int sensitivity = getSavedSensitivity();
            setSensitivity(sensitivity);
            // The log string is built only when logging is turned on.
            if (LogInfra.openLog()) {
                LogInfra.Log.i("MicFragment",
                        "updateUi()----isAutoColor:" + isAutoColor + ",rgb:" + rgbValue + "----sensitivity:"
                                + sensitivity);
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
        refreshMicUi();
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        // The passed sub mode is not read; the UI is rebuilt from the base class's saved values.
        refreshMicUi();
    }
}
