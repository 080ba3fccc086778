/*
 * A microphone-mode page that shows the saved auto-color flag, the saved color and the saved
 * sensitivity. It redraws from those stored values when the views are built and again whenever a
 * mode is saved.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    private void updateUi() {
        if (isViewAlive()) {
            // In auto-color mode the color picker is hidden and 0 is applied as the single color.
            // Otherwise the picker is shown, and the saved RGB is selected and applied.
            boolean isAutoColor = isAutoColorEnabled();
            int rgb = getSavedRgbValue();
            setAutoColorSwitchIcon(isAutoColor);
            if (isAutoColor) {
                setComponentColorVisible(false);
            } else {
                setComponentColorVisible(true);
                setSelectedColor(rgb);
            }
            applySingleColor(isAutoColor ? 0 : rgb);

            int sensitivity = getSavedSensitivity();
            setSensitivity(sensitivity);
            if (LogInfra.openLog()){
                LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + isAutoColor +","
                        + "rgb:" + rgb + "----"
                        + "sensitivity:" + sensitivity);
            }
        }
    }

    /**
     * Only counts usage; the stored values are then read back in updateUi.
     */
    @Override
    protected void onMicConfigChanged() {
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        return -91;
    }

    /**
     * The argument is not used; updateUi reads the saved values itself.
     */
    @Override
    protected void onModeSaved(ISubMode subMode) {
        updateUi();
    }
}
