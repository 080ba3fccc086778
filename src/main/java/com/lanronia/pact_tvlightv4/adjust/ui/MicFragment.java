/*
 * The microphone mode panel. updateUi reads the saved auto-color flag, color and sensitivity from
 * the base class and pushes them into the views. Under auto color the color picker is hidden and
 * no background color is applied. It runs after initViews and on each saved sub-mode, whose
 * contents it ignores. Each mic config change records a usage count.
 */
package com.lanronia.pact_tvlightv4.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {

    private void updateUi() {

        // Skips the refresh when the view is gone, since every following call writes to views.
        if (!isViewAlive()) {
            return;
        }

        boolean isAutoColor = isAutoColorEnabled();
        int color = getSavedRgbValue();

        // 保存的颜色状态 -> 选择<自动取色>|选择颜色
        setAutoColorSwitchIcon(isAutoColor);
        if (isAutoColor) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            // 同步保存的自选颜色
            setSelectedColor(color);
        }
        // <无背景色>|<自选|自动取色>背景色
        applySingleColor(isAutoColor ? 0 : color);

        int sensitivity = getSavedSensitivity();
        setSensitivity(sensitivity);

        // Only logs when logging is switched on.
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + isAutoColor + ",rgb:" + color + "----sensitivity:" + sensitivity);
        }
    }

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
    public int getModeCode() {
        return ((int) (37 * AppUtil.getScreenWidth() / 750F));
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The argument is not read; the saved values are read again instead.
        updateUi();
    }

    @Override
    public byte getMode() {
        return (byte) 0xA5;
    }
}
