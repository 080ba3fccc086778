/*
 * Microphone-mode page that adds a usage counter on config changes and updateUi. updateUi redraws
 * the auto-colour switch, colour picker and sensitivity from the saved values after views are
 * built and after each save.
 */
package com.lanronia.homelightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {

    @Override
    public byte getMode() {
        // 0xA5 does not fit a signed byte, so the cast yields -91.
        return (byte) 0xA5;
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        updateUi();
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    @Override
    protected void onMicConfigChanged() {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }

    private void updateUi() {
        if (!isViewAlive()) {
            return;
        }
        boolean autoColor = isAutoColorEnabled();
        int rgb = getSavedRgbValue();
        setAutoColorSwitchIcon(autoColor);
        // With auto colour on, the picker is hidden and 0 is applied as the single colour;
        // otherwise the picker shows and the saved rgb is applied.
        if (autoColor) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(rgb);
        }
        applySingleColor(autoColor ? 0 : rgb);
        int sensitive = getSavedSensitivity();
        setSensitivity(sensitive);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + autoColor + ",rgb:" + rgb + "----sensitivity:" + sensitive);
        }
    }
}
