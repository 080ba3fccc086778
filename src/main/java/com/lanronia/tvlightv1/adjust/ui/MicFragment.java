/*
 * Mic-driven mode panel with no local sub-mode field. The auto-color flag, RGB and sensitivity are
 * read through the base class's saved getters, initViews and onModeSaved both redraw from them,
 * and onModeSaved ignores its argument.
 */
package com.lanronia.tvlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {
    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }


    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The passed sub-mode is not used; the refresh reads the stored values again.
        refreshUi();
    }

    @Override
    protected void onMicConfigChanged() {
        // Only records a usage count.
        AnalyticsRecorder.getInstance().recordTimes("use_count","mic_mode","times");
    }

    private void refreshUi() {
        if (isViewAlive()) {
            boolean isAutoColor = isAutoColorEnabled();
            int rgb = getSavedRgbValue();
            setAutoColorSwitchIcon(isAutoColor);
            // With auto color on, the picker is hidden and 0 is applied as the single color;
            // otherwise the picker shows the saved RGB and that RGB is applied.
            if (isAutoColor)
                setComponentColorVisible(false);
            else {
                setComponentColorVisible(true);
                setSelectedColor(rgb);
            }
            applySingleColor(isAutoColor ? 0 : rgb);
            int sensitivity = getSavedSensitivity();
            setSensitivity(sensitivity);
            // Logs the three values read, only when logging is enabled.
            if (LogInfra.openLog()) {
                LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + isAutoColor + ",rgb:" + rgb + "----sensitivity:" + sensitivity);
            }
        }
    }

    @Override
    public byte getMode() {
        return -91;
    }
}
