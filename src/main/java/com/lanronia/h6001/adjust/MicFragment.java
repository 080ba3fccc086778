/*
 * The mic mode screen. It keeps a SubModeMic and fills the auto color switch, the color picker and
 * the sensitivity slider from it. onModeSaved takes a new sub mode, runs loadLocal on it and
 * redraws. updateMicUi posts the held sub mode as a Mode event and counts one use.
 */
package com.lanronia.h6001.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsMicFragmentV3;
import com.lanronia.h6001.ble.Mode;
import com.lanronia.h6001.ble.SubModeMic;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class MicFragment extends AbsMicFragmentV3 {
    private SubModeMic micSubMode = new SubModeMic();

    private void updateUi() {
        if (!isViewAlive()) {
            return;
        }
        boolean isAutoColor = isAutoColor();
        int rgbValue = getRgbValue();
        updateAutoColorSwitch(isAutoColor);
        // The color layout is shown only when auto color is off, with the chosen color selected.
        if (isAutoColor) {
            setColorLayoutVisible(false);
        } else {
            setColorLayoutVisible(true);
            setSelectedColor(rgbValue);
        }
        // In auto mode 0 is passed, the same value that MicDj, MicDynamic and MicSoft treat as
        // auto color.
        updateModesColor(isAutoColor ? 0 : rgbValue);

        int sensitivity = getMicSensitivity();
        setSensitivityProgress(sensitivity);

        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "updateUi()----isAutoColor:" + isAutoColor + ",rgb:" + rgbValue + "----sensitivity:" + sensitivity);
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        // updateUi returns early until the view is alive, so it runs here after
        // super.initViews().
        updateUi();
    }

    @Override
    public byte getMode() {
        return 5;
    }

    @Override
    public int getModeCode() {
        // Truncating integer division, for example a width of 1080 gives 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        this.micSubMode = (SubModeMic) subMode;
        // loadLocal runs on the new sub mode before the redraw, so the UI shows what it loads.
        micSubMode.loadLocal();
        updateUi();
    }

    @Override
    protected void updateMicUi() {
        AbsMode mode = new Mode();
        // Posts the held object itself, not a copy as ColorFragment does.
        mode.subMode = micSubMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode", "times");
    }
}
