/*
 * Mic-mode screen that posts its held SubModeMic as a Mode event when the mic settings change. It
 * redraws from the base class's auto-color flag, color and sensitivity after initViews and after
 * each save.
 */
package com.lanronia.bulblightv3.adjust.v2.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV3;
import com.lanronia.bulblightv3.ble.Mode;
import com.lanronia.bulblightv3.ble.SubModeMic;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MicFragment extends AbsMicFragmentV3 {
    private SubModeMic subMode = new SubModeMic();

    private void refreshUi() {
        if (!isViewAlive()) return;
        boolean isAutoColorMode = isAutoColor();
        int rgbValue = getRgbValue();
        updateAutoColorSwitch(isAutoColorMode);
        // Auto color hides the color layout; otherwise the layout is shown and the current RGB
        // value is selected.
        if (isAutoColorMode) {
            setColorLayoutVisible(false);
        } else {
            setColorLayoutVisible(true);
            setSelectedColor(rgbValue);
        }
        // In auto color this passes 0, the value that MicDj, MicDynamic and MicSoft treat as
        // automatic color in setSingleColor.
        updateModesColor(isAutoColorMode ? 0 : rgbValue);
        int sensitivity = getMicSensitivity();
        setSensitivityProgress(sensitivity);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + isAutoColorMode + ",rgb:" + rgbValue + "----sensitivity:" + sensitivity);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    protected void updateMicUi() {
        Mode mode = new Mode();
        // Posts the held subMode itself, not a copy.
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    public byte getMode() {
        return 0x05;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Expects a SubModeMic (other types throw ClassCastException) and calls loadLocal on it
        // before redrawing.
        this.subMode = (SubModeMic) subMode;
        this.subMode.loadLocal();
        refreshUi();
    }
}
