/*
 * Mic-mode panel that redraws from values its base class has saved. updateUi sets the auto-color
 * switch, the color picker's visibility and the sensitivity, and it runs after view creation and
 * after every saved sub-mode. Config changes are counted as mic-mode uses.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {


    @Override
    public int getModeCode() {
        // Width is scaled like the other panels, with integer division: a 1440-pixel screen gives
        // 1440*37/750 = 71.
        return AppUtil.getScreenWidth() * 37 / 750;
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

    private void updateUi() {
        if(!isViewAlive())return;
        boolean autoColor = isAutoColorEnabled();
        int rgb = getSavedRgbValue();
        setAutoColorSwitchIcon(autoColor);
        // Auto color hides the color picker and applies 0 as the single color. Otherwise the
        // picker shows the saved rgb, and that same rgb is applied.
        if (autoColor) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(rgb);
        }
        applySingleColor(autoColor ? 0 : rgb);
        int sensitivity = getSavedSensitivity();
        setSensitivity(sensitivity);
        if(LogInfra.openLog()){
            LogInfra.Log.i("MicFragment", "updateUi()----"+"isAutoColor:"+autoColor+",rgb:"+rgb+"----sensitivity:"+sensitivity);
        }
    }

    @Override
    public byte getMode() {
        return (byte) 0xa5;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The passed sub-mode itself is not read; the UI is refreshed from the base class's saved
        // values instead.
        updateUi();
    }
}
