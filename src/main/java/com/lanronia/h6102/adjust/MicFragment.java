/*
 * Mic-mode panel that redraws from saved settings when its views are built and whenever a mode is
 * saved, and counts each mic config change in analytics.
 */
package com.lanronia.h6102.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {

    private void refreshUi() {
        if (!isViewAlive()) return;
        boolean isAutoColor = isAutoColorEnabled();
        int rgbValue = getSavedRgbValue();
        setAutoColorSwitchIcon(isAutoColor);
        // Auto color hides the color picker and applies 0 instead of the saved RGB. Otherwise the
        // saved RGB is both shown as selected and applied.
        if (isAutoColor) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(rgbValue);
        }
        applySingleColor(isAutoColor ? 0 : rgbValue);
        int sensitivity = getSavedSensitivity();
        setSensitivity(sensitivity);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + isAutoColor + ",rgb:" + rgbValue + "----" + "sensitivity:" + sensitivity);
        }
    }

    @Override
    protected void onMicConfigChanged() {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    public int getModeCode() {
        // Scales with screen width at 37 per 750; e.g. a 1080-px-wide screen gives 1080*37/750 =
        // 53 after integer division.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        refreshUi();
    }

    @Override
    public byte getMode() {
        return (byte) 0xA5;
    }
}
