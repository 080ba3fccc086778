/*
 * Color-mode screen: picking a color or a color temperature builds a new color sub-mode and posts
 * it as a Mode event on EventBus. The saved sub-mode that comes back through onModeSaved redraws
 * the selection. subMode is the only state; it starts as a new SubModeColor and is only ever
 * replaced, never edited, by onModeSaved. refreshUi runs after initViews and after each save, and
 * does nothing while the view is not alive.
 */
package com.lanronia.bulblightv3.adjust.v2.ui;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.bulblightv3.ble.Mode;
import com.lanronia.bulblightv3.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    private SubModeColor subMode = new SubModeColor();

    private void refreshUi() {
        if (!isViewAlive()) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ColorFragment", subMode.brightness + "");
        }
        // Nonzero brightness marks a color-temperature pick, since onColorTemChanged sets it from
        // the kelvin and sendColorCommand zeroes it. In that case the picker shows white, with
        // brightness as the kelvin argument; otherwise it shows the plain color with kelvin 0.
        if (subMode.brightness != 0) {
            setSelectedColorWithKelvin(UtilColor.getWhite(), subMode.brightness);
        } else {
            setSelectedColorWithKelvin(subMode.color, 0);
        }

    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (subMode == null) return null;
        // Returns a one-element list that holds the current color value itself.
        List<Integer> rgbValues = new ArrayList<>();
        rgbValues.add(subMode.color);
        return rgbValues;
    }

    @Override
    public void sendColorCommand(int type, int color) {
        // Edits subMode.copy() rather than subMode, and resets brightness and secondaryColor to 0
        // so that refreshUi reads the posted state as a plain color.
        SubModeColor subModeColor = subMode.copy();
        subModeColor.color = color;
        subModeColor.brightness = 0;
        subModeColor.secondaryColor = 0;
        Mode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(type));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int brightnessKelvin) {
        //设置当前颜色的色温值-->亮度值
        SubModeColor subModeColor = subMode.copy();
        subModeColor.color = UtilColor.getWhite();
        subModeColor.secondaryColor = brightnessKelvin;
        // The color is white, the kelvin is kept in secondaryColor, and brightness is derived from
        // the kelvin by Constant.getPowerForColor.
        subModeColor.brightness = Constant.getPowerForColor(brightnessKelvin);
        Mode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    public byte getMode() {
        return 0x0d;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    public int getModeCode() {
        // Integer arithmetic scaled to screen width: a 1080-pixel-wide screen gives 37 * 1080 /
        // 750 = 39960 / 750 = 53.
        return 37 * AppUtil.getScreenWidth() / 750;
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
    protected void onModeSaved(ISubMode subMode) {
        // Expects a SubModeColor; any other ISubMode type throws ClassCastException here.
        this.subMode = (SubModeColor) subMode;
        refreshUi();
    }

    @Override
    protected boolean isCameraPickerV2() {
        return true;
    }
}
