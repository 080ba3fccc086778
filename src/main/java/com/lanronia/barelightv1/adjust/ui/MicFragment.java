/*
 * Microphone-mode panel that keeps no sub-mode of its own. refreshUi reads the saved auto-color
 * flag, saved RGB and saved sensitivity from the base class and pushes them into the views. It
 * runs on initViews and on every onModeSaved, whatever sub-mode arrives. Each mic config change
 * adds one mic_mode analytics count.
 */
package com.lanronia.barelightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {
    @Override
    protected void onMicConfigChanged() {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");

    }


    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }


    private void refreshUi() {
        if (!isViewAlive()) {
            return;
        }
        boolean isAutoColor = isAutoColorEnabled();
        // 旋钮颜色
        final int rgb = getSavedRgbValue();
        setAutoColorSwitchIcon(isAutoColor);
        // With auto color on, the picker is hidden and 0 is applied as the single color; otherwise
        // the picker is shown and the saved RGB is applied.
        if (isAutoColor) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(rgb);
        }
        applySingleColor(isAutoColor ? 0 : rgb);

        // 灵敏度
        final int sensitivity = getSavedSensitivity();
        setSensitivity(sensitivity);

        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + isAutoColor + ",rgb:" + rgb + "----sensitivity:" + sensitivity);
        }
    }

    @Override
    public byte getMode() {
        return -91;
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        refreshUi();
    }
}
