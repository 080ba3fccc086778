/*
 * Shows the mic mode screen and sends its state. updateMicUi posts the held SubModeMic itself, not
 * a copy, wrapped in a Mode on the default EventBus, and records a usage count. onModeSaved stores
 * the new mode, runs loadLocal on it and redraws. refreshUi reads auto color, the RGB value and
 * sensitivity from the base class, and uses them to set the switch, the color picker and the
 * slider.
 */
package com.lanronia.bulblightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV3;
import com.lanronia.bulblightv2.ble.Mode;
import com.lanronia.bulblightv2.ble.SubModeMic;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MicFragment extends AbsMicFragmentV3 {
    private SubModeMic subMode = new SubModeMic();

    @Override
    protected void updateMicUi() {
        AbsMode absMode = new Mode();
        absMode.subMode = subMode;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }

    @Override
    public byte getMode() {
        return 5;
    }


    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // A mode that is not a SubModeMic makes this cast throw ClassCastException.
        subMode = (SubModeMic) mode;
        subMode.loadLocal();
        refreshUi();
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    private void refreshUi() {
        if (!isViewAlive()) return;
        boolean autoColor = isAutoColor();
        int rgbValue = getRgbValue();
        updateAutoColorSwitch(autoColor);
        // In auto mode the color picker is hidden and the chosen RGB is not shown.
        if (autoColor) {
            setColorLayoutVisible(false);
        } else {
            setColorLayoutVisible(true);
            setSelectedColor(rgbValue);
        }
        // Auto mode passes 0, the same value that the mic rhythm modes treat as auto in
        // isAutoColor.
        int color = autoColor ? 0 : rgbValue;
        updateModesColor(color);
        int sensitivity = getMicSensitivity();
        setSensitivityProgress(sensitivity);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + autoColor + ",rgb:" + rgbValue + "----sensitivity:" + sensitivity);
        }
    }
}
