/*
 * Mic (music) mode panel for the lamp. Its controls are drawn from saved values: the auto-colour
 * switch, the chosen colour and the sensitivity. updateUi runs after the views are built and again
 * whenever a music sub-mode is saved; the saved mode is reloaded from local storage first.
 */
package com.lanronia.tablelampv1.adjust.mic;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.tablelampv1.ble.SubModeMusic;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {
    /**
     * Starts as a fresh default mode and is replaced by each mode passed to onModeSaved.
     */
    private SubModeMusic subMode = new SubModeMusic();



    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    private void updateUi() {
        // Does nothing once the view is gone, so late saves cannot touch released views.
        if (isViewAlive()) {
            boolean isAutoColor = isAutoColorEnabled();
            int rgb = getSavedRgbValue();

            setAutoColorSwitchIcon(isAutoColor);

            if (isAutoColor) {
                setComponentColorVisible(false);
            } else {
                setComponentColorVisible(true);
                setSelectedColor(rgb);
            }
            // Auto colour sends 0 as the single colour; manual mode sends the saved RGB.
            applySingleColor(isAutoColor ? 0x00000000 : rgb);

            int sensitivity = getSavedSensitivity();
            setSensitivity(sensitivity);

            if (LogInfra.openLog()) {
                LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + isAutoColor + ",rgb:" + rgb + "----sensitivity:" + sensitivity);
            }
        }
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // Expects a SubModeMusic; any other mode type throws ClassCastException here.
        this.subMode = (SubModeMusic) mode;
        this.subMode.loadLocal();
        updateUi();
    }

    @Override
    public byte getMode() {
        return (byte) 0xa5;
    }

    @Override
    protected void onMicConfigChanged() {
        // Counts each mic config change as one use of mic mode.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }

    @Override
    public int getModeCode() {
        // Scales screen width by 37/750 with integer division, e.g. 1080 × 37 = 39960, and 39960 /
        // 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }
}
