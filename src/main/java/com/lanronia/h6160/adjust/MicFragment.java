/*
 * Microphone music page. It records an analytics count whenever the mic settings change, and
 * redraws from saved values after views are built and after each mode save. updateUi reads auto
 * color, the saved RGB value and the sensitivity from the base class and pushes them into the
 * controls.
 */
package com.lanronia.h6160.adjust;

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
        updateUi();
    }

    @Override
    public int getModeCode() {
        // The same width-scaled value that DiyFragment computes.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    public byte getMode() {
        return -91;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        updateUi();
    }

    private void updateUi() {
        if (isViewAlive()) {

            boolean isAutoColor = isAutoColorEnabled();
            int rgb = getSavedRgbValue();
            setAutoColorSwitchIcon(isAutoColor);
            // With auto color on, the color picker is hidden and 0 is applied as the single color;
            // otherwise the saved rgb is shown and applied.
            if (isAutoColor) {
                setComponentColorVisible(false);
            } else {
                setComponentColorVisible(true);
                setSelectedColor(rgb);
            }
            applySingleColor(isAutoColor ? 0 : rgb);
            int value = getSavedSensitivity();
            setSensitivity(value);
            if (LogInfra.openLog()) LogInfra.Log.i("MicFragment", "updateUi()" +
                    "----isAutoColor:" + isAutoColor + ",rgb:" + rgb +
                    "----sensitivity:" + value);
        }
    }
}
