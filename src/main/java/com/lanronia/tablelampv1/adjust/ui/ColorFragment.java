/*
 * Single-color panel: a picked color or white temperature is written onto a copy of the held
 * SubModeColor and posted on the EventBus inside a Mode, and usage counters are recorded. The held
 * state changes only in onModeSaved, which redraws the picker through applyColorMode. initViews
 * also redraws it, so state saved before the views exist still appears. Nonzero brightness marks
 * the white-temperature case and zero the plain-color case.
 */
package com.lanronia.tablelampv1.adjust.ui;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.tablelampv1.ble.Mode;
import com.lanronia.tablelampv1.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {

    private SubModeColor colorSubMode = new SubModeColor();

    @Override
    public byte getMode() {
        return 13;
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Wraps the held color in a one-element list; null is returned only if onModeSaved stored
        // a null sub-mode.
        if (null == colorSubMode) {
            return null;
        }
        List<Integer> savedColors = new ArrayList<>();
        savedColors.add(colorSubMode.color);
        return savedColors;
    }

    @Override
    public void sendColorCommand(int type, int color) {
        // Works on a copy so the held state stays as saved until onModeSaved replaces it; zeroing
        // brightness and secondColor makes applyColorMode take the plain-color branch.
        SubModeColor subModeColor = colorSubMode.copy();
        subModeColor.color = color;
        subModeColor.brightness = 0;
        subModeColor.secondColor = 0;

        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(),
                ParamFixedValue.modeColorTypeParam(type));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode",
                "times");

    }

    @Override
    protected void onColorTemChanged(int progress) {
        SubModeColor subModeColor = colorSubMode.copy();
        subModeColor.color = UtilColor.getWhite();
        subModeColor.secondColor = progress;
        // Example: slider progress p gives color white, secondColor p and brightness
        // getPowerForColor(p); if that brightness is nonzero, applyColorMode later shows white at
        // that value, while a zero result would be read back as a plain color.
        subModeColor.brightness = Constant.getPowerForColor(progress);

        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(),
                ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "mic_mode",
                "times");

    }

    @Override
    protected void initViews() {
        super.initViews();
        applyColorMode();
    }

    @Override
    public int getModeCode() {
        // Integer arithmetic: a screen width of 1080 gives 37 * 1080 / 750 = 39960 / 750 = 53,
        // with the fraction dropped.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Unchecked cast: any sub-mode other than SubModeColor throws ClassCastException here.
        colorSubMode = (SubModeColor) subMode;
        applyColorMode();
    }

    private void applyColorMode() {
        if (!isViewAlive()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ColorFragment", "" + colorSubMode.brightness);
        }
        if (colorSubMode.brightness != 0) {
            setSelectedColorWithKelvin(UtilColor.getWhite(), colorSubMode.brightness);
        } else {
            setSelectedColorWithKelvin(colorSubMode.color,0);
        }
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected boolean isCameraVisible() {
        return true;
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    protected boolean isCameraPickerV2() {
        return true;
    }
}
