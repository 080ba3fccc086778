/*
 * Music page that redraws its controls from the saved settings when its views are set up and each
 * time a mode is saved. It also counts each configuration change in analytics.
 */
package com.lanronia.h6182.adjust;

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

    @Override
    public int getModeCode() {
        // Uses the same width scaling as the other mode pages: 37/750 of the screen width.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onMicConfigChanged() {
        AnalyticsRecorder.getInstance().recordTimes(
                "use_count",
                "mic_mode",
                "times"
        );
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Ignores the sub-mode passed in and redraws everything from the saved values.
        updateUi();
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    private void updateUi() {
        if (isViewAlive()) {
            boolean isAutoColor = isAutoColorEnabled();
            int rgbValue = getSavedRgbValue();
            setAutoColorSwitchIcon(isAutoColor);
            if (isAutoColor) {
                setComponentColorVisible(false);
            } else {
                setComponentColorVisible(true);
                setSelectedColor(rgbValue);
            }
            // applySingleColor gets 0 in auto-color mode and the saved RGB otherwise, in step with
            // whether the picker is shown.
            applySingleColor(isAutoColor ? 0 : rgbValue);
            int sensitivity = getSavedSensitivity();
            this.setSensitivity(sensitivity);
            // The three values are logged only when logging is on.
            if (LogInfra.openLog()) {
                LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + isAutoColor + ",rgb:" + rgbValue + "----sensitivity:" + sensitivity);
            }
        }
    }
}
