/*
 * Drives the phone-microphone music screen. updateUi reads the saved auto-color flag, color and
 * sensitivity through the base class rather than from musicMode, and shows the color picker only
 * when auto color is off. onModeSaved stores the passed SubModeMusic, reloads it from local
 * storage, then repaints.
 */
package com.lanronia.straightfloorlamp.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.straightfloorlamp.ble.SubModeMusic;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class MicFragment extends AbsMicFragmentV4 {

    private SubModeMusic musicMode = new SubModeMusic();

    @Override
    protected void onMicConfigChanged() {
        // Counts one mic_mode use for each configuration change.
        AnalyticsRecorder.getInstance().recordTimes("use_count","mic_mode","times");
    }

    private void updateUi() {
        if (!isViewAlive()) return;

        boolean autoColor = isAutoColorEnabled();
        int color = getSavedRgbValue();
        setAutoColorSwitchIcon(autoColor);
        if (autoColor) {
            setComponentColorVisible(false);
        } else {
            setComponentColorVisible(true);
            setSelectedColor(color);
        }
        // With auto color on, 0 goes out as the single color; otherwise the saved color.
        applySingleColor(autoColor ? 0 : color);

        int sensitivity = getSavedSensitivity();
        setSensitivity(sensitivity);

        // The log line is built only when logging is enabled.
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + autoColor + ",rgb:" + color + "----sensitivity:" + sensitivity);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    @Override
    public byte getMode() {
        // 0xa5 is 165, beyond byte range, so the cast yields -91.
        return (byte) 0xa5;
    }

    @Override
    public int getModeCode() {
        int width = AppUtil.getScreenWidth();
        return width * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        this.musicMode = (SubModeMusic) subMode;
        // Loads local values into the passed object itself, replacing what it carried.
        this.musicMode.loadLocal();
        updateUi();
    }

}
