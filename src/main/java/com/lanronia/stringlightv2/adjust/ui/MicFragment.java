/*
 * Mic-mode page that redraws its controls from saved values: auto-colour switch, chosen colour and
 * sensitivity. refreshMicUi runs after initViews and after any mode save. The saved sub-mode
 * itself is not read; the values come from the base class getters.
 */
package com.lanronia.stringlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {
    private void refreshMicUi() {
        if (!isViewAlive()) return;

        // Both values are read up front so the switch, colour picker and applied colour stay
        // consistent.
        boolean auto = isAutoColorEnabled();
        int rgb = getSavedRgbValue();

        setAutoColorSwitchIcon(auto);
        if (auto) {
            // With auto colour on, the colour picker is hidden and no colour is selected.
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(rgb);
        }
        // Sends 0 while auto colour is on, otherwise the saved RGB, e.g. auto off and rgb 0xFF0000
        // applies 0xFF0000.
        applySingleColor(auto ? 0 : rgb);

        int sensitivity = getSavedSensitivity();
        setSensitivity(sensitivity);

        // Diagnostic output only, written only when logging is enabled.
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment"
                    , "updateUi()"
                            + "----isAutoColor:" + auto
                            + ",rgb:" + rgb
                            + "----sensitivity:" + sensitivity);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshMicUi();
    }

    @Override
    public byte getMode() {
        return (byte) 0xA5;
    }

    @Override
    public int getModeCode() {
        // Integer screen-width scaling, e.g. 1440 * 37 / 750 = 71.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onMicConfigChanged() {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The given sub-mode is ignored; the UI is rebuilt from the saved values instead.
        refreshMicUi();
    }
}
