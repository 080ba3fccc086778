/*
 * Shows the phone-microphone mode. It reads auto-color, saved RGB and sensitivity through the base
 * class's getters, not a cached sub-mode, so onModeSaved ignores its argument and just redraws.
 */
package com.lanronia.pact_tvlightv2.adjust.ui;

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

    /**
     * Only records a usage count here.
     */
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
    protected void onModeSaved(ISubMode subMode) {
        updateUi();
    }

    @Override
    public byte getMode() {
        return (byte) 0xa5;
    }

    private void updateUi() {

        if (!isViewAlive()) {
            return;
        }
        // In auto mode the color picker is hidden and 0 is applied as the single color. In manual
        // mode the saved RGB is shown in the picker and applied.
        boolean isAutoColor = isAutoColorEnabled();
        int rgb = getSavedRgbValue();

        setAutoColorSwitchIcon(isAutoColor);
        if (isAutoColor) {
            //自动切换
            setComponentColorVisible(false);
        }else {
            //手动模式, 回显保存模式下的色值
            setComponentColorVisible(true);
            setSelectedColor(rgb);
        }

        applySingleColor(isAutoColor ? 0 : rgb);
        int sensitivity = getSavedSensitivity();
        setSensitivity(sensitivity);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment","updateUi()----isAutoColor:" + isAutoColor + ",rgb:" + rgb +
                    "----sensitivity:" + sensitivity);
        }
    }

}
