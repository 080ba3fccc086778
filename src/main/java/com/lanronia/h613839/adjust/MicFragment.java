/*
 * Screen for the mic-driven music mode. On view creation and on each saved sub-mode, it rebuilds
 * its controls from values the base class holds. It also counts each mic config change in
 * analytics, and it shows the color choice only when auto color is off.
 */
package com.lanronia.h613839.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {

    /**
     * Returns early when the view is not alive, so a save that arrives without a view does
     * nothing; initViews calls it again once the views exist.
     */
    private void updateUi() {
        if (!isViewAlive()) {
            return;
        }
        int rgb;
        boolean autoColor = isAutoColorEnabled();
        rgb = getSavedRgbValue();
        setAutoColorSwitchIcon(autoColor);
        if (autoColor) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(rgb);
        }
        // Auto color passes 0 instead of the saved rgb, so with auto on, a saved rgb of 0xFF0000
        // still applies 0.
        applySingleColor(autoColor ? 0 : rgb);
        int sensitivity = getSavedSensitivity();
        setSensitivity(sensitivity);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "updateUi()" + "----isAutoColor:" + autoColor + ",rgb:" + rgb + "----sensitivity:" + sensitivity);
        }
    }

    @Override
    protected void onMicConfigChanged() {
        AnalyticsRecorder.getInstance().recordTimes("use_count","mic_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    @Override
    public int getModeCode() {
        // Takes 37/750 of the screen width with integer division, so a width of 1080 gives
        // 39960/750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        return (byte) 0xA5;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        updateUi();
    }
}
