/*
 * Color tab of the mode screen. It shows the color held in colorMode and sends user picks to the
 * device by posting a Mode that wraps a SubModeColor on EventBus, recording usage analytics each
 * time. onModeSaved replaces colorMode with the saved state and re-selects its color, and
 * initViews does the same once the views exist.
 */
package com.lanronia.h7318.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h7318.ble.Mode;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * 需要将色彩模式数据带过来
     */
    private SubModeColor colorMode = new SubModeColor();

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Returns a one-element list with the current color, or null when colorMode is null.
        if (colorMode == null) return null;
        List<Integer> colorIndexes = new ArrayList<>();
        colorIndexes.add(colorMode.getColor());
        return colorIndexes;
    }

    @Override
    public void sendColorCommand(int index, int color) {
        // The index is used only for the analytics parameter; the command itself carries only the
        // color.
        SubModeColor subModeColor = colorMode.copy();
        subModeColor.setColor(color);
        Mode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(index));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected void onColorTemChanged(int kelvin) {
        // kelvin is not used: the command always carries UtilColor.getWhite() and is counted as
        // color type 3, and hasColorTem returns false.
        SubModeColor subModeColor = colorMode.copy();
        subModeColor.setColor(UtilColor.getWhite());
        Mode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    private void sendCurrentColor() {
        // Skipped while the view is not alive; initViews calls it again once the views exist.
        if (!isViewAlive()) return;
        setSelectedColorWithTem(colorMode.getColor(), 0);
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
    public byte getMode() {
        return 2;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        sendCurrentColor();
    }

    @Override
    public int getModeCode() {
        // Integer math on the screen width, for example 1080 * 37 / 750 = 39960 / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        // The cast throws ClassCastException unless the saved sub mode is a SubModeColor.
        this.colorMode = (SubModeColor) iSubMode;
        sendCurrentColor();
    }
}
