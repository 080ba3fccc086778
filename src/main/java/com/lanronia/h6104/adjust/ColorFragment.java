/*
 * Color-mode page: it keeps the last saved SubModeColor and redraws the selection from it. An RGB
 * pick or a temperature pick copies that cached mode, changes the copy, wraps it in a Mode and
 * posts it on EventBus, then records two analytics counts. The cached mode is replaced only in
 * onModeSaved, which then redraws. getMode 0x02 matches ColorUiMode.getSubModeType 2.
 */
package com.lanronia.h6104.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6104.ble.Mode;
import com.lanronia.h6104.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * Starts as a default SubModeColor so the UI can render before any save arrives.
     */
    private SubModeColor colorMode = new SubModeColor();

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Null here only if onModeSaved received null. Otherwise the result is a one-element list
        // holding the current color.
        if (colorMode == null) return null;
        List<Integer> userSelectedColors = new ArrayList<>();
        userSelectedColors.add(colorMode.getColor());
        return userSelectedColors;
    }

    @Override
    public void sendColorCommand(int type, int color) {
        // A copy is edited so the cached colorMode stays as it is until onModeSaved delivers the
        // saved sub mode.
        SubModeColor subModeColor = colorMode.copy();
        subModeColor.setColor(color);
        // Clears temperature mode so an RGB pick moves the light out of it.
        subModeColor.setColorTemMode(false);

        Mode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);

        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(type));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int kelvin) {
        SubModeColor subModeColor = colorMode.copy();
        // A temperature pick sets the color to white alongside the kelvin value.
        subModeColor.setColorTemMode(true);
        subModeColor.setColor(UtilColor.getWhite());
        subModeColor.setColorTem(kelvin);

        Mode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);

        // Temperature picks always record type 3, while sendColorCommand records whatever type its
        // caller passed.
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    private void refreshColorUi() {
        if (isViewAlive()) {
            // Passes 0 as the kelvin value when the mode is not in temperature mode.
            int kelvin = colorMode.isColorTem() ? colorMode.getColorTem() : 0;
            setSelectedColorWithTem(colorMode.getColor(), kelvin);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshColorUi();
    }

    @Override
    public byte getMode() {
        return 0x02;
    }

    @Override
    public int getModeCode() {
        // Integer math on screen width; for example, a width of 1080 gives 1080 * 37 = 39960, and
        // 39960 / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        // Unchecked cast: a sub mode of any other type throws ClassCastException here, whereas
        // DiyFragment checks the type first.
        colorMode = (SubModeColor) iSubMode;
        refreshColorUi();
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }
}
