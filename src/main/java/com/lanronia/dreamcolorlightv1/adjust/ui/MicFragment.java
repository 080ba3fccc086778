/*
 * Music mode panel that redraws from values the base class keeps: the auto-color flag, the saved
 * color and the sensitivity. refreshUi runs at view init and on every save, whatever sub-mode is
 * passed, and does nothing while the view is not alive.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {

    private void refreshUi() {
        if (!isViewAlive()) return;
        boolean useAudioRhythm = isAutoColorEnabled();
        int rgb = getSavedRgbValue();
        setAutoColorSwitchIcon(useAudioRhythm);

        // With auto color on, the color picker is hidden and color 0 is applied; otherwise the
        // picker is shown and the saved rgb is applied.
        if (useAudioRhythm) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(rgb);
        }
        applySingleColor(useAudioRhythm ? 0 : rgb);
        int sensitivity = getSavedSensitivity();
        setSensitivity(sensitivity);

        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + useAudioRhythm + ",rgb:" + rgb + "----sensitivity:" + sensitivity);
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
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The saved sub-mode is not read; the saved values are read again instead.
        refreshUi();
    }


    @Override
    public byte getMode() {
        return (byte) 0xa5;
    }
}
