/*
 * Color tab of the mode screen. It holds the last saved SubModeColor and redraws the selected
 * color or temperature whenever the view is alive. A color pick or temperature change copies that
 * sub-mode, changes it, posts it as a Mode on the EventBus and records usage analytics. The held
 * sub-mode itself changes only through onModeSaved.
 */
package com.lanronia.h6114.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6114.ble.Mode;
import com.lanronia.h6114.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * Starts as a default instance, so copy() works before any mode has been saved.
     */
    private SubModeColor subMode = new SubModeColor();

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    public int getModeCode() {
        int screenWidth = AppUtil.getScreenWidth();
        // Integer arithmetic truncates: a width of 1080 gives 1080 * 37 / 750 = 53.
        return screenWidth * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode deviceMode) {
        // Assumes the saved mode is a color sub-mode; any other type throws ClassCastException.
        subMode = (SubModeColor) deviceMode;
        refreshColorState();
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
        SubModeColor color = subMode.copy();
        // Temperature mode sends white as the color, together with the chosen temperature.
        color.setTemperatureMode(true);
        color.setColor(UtilColor.getWhite());
        color.setTemperature(colorTem);
        AbsMode absMode = new Mode();
        absMode.subMode = color;
        EventBus.getDefault().post(absMode);

        // Temperature changes are recorded as color type 3; plain color picks record the mode
        // argument instead.
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    public void sendColorCommand(int mode, int color) {
        SubModeColor subModeColor = subMode.copy();
        subModeColor.setColor(color);
        // A plain color pick turns temperature mode off.
        subModeColor.setTemperatureMode(false);
        AbsMode absMode = new Mode();
        absMode.subMode = subModeColor;
        EventBus.getDefault().post(absMode);

        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(mode));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshColorState();
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (null == subMode) {
            return null;
        }
        List<Integer> colors = new ArrayList<>();
        // The list holds exactly one entry, the saved color.
        colors.add(subMode.getColor());
        return colors;
    }

    private void refreshColorState() {
        if (!isViewAlive()) {
            return;
        }
        // A temperature is passed only in temperature mode; otherwise 0 goes with the color.
        int colorTem = subMode.isTemperatureMode() ? subMode.getTemperature() : 0;
        setSelectedColorWithTem(subMode.getColor(), colorTem);
    }

    @Override
    public byte getMode() {
        // 2 matches ColorUiMode.getSubModeType.
        return 2;
    }
}
