/*
 * Color page of the light: it shows the saved color sub-mode and turns user picks into new color
 * sub-modes posted on EventBus. Each change copies the current SubModeColor, edits the copy and
 * posts it wrapped in a Mode. The held state therefore changes only when onModeSaved hands back a
 * saved sub-mode, which then redraws the selection. RGB picks clear the effect code and second
 * color; color-temperature picks set white, store the slider value as second color and derive the
 * effect code from it.
 */
package com.lanronia.carlightv1.adjust.ui;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.carlightv1.ble.Mode;
import com.lanronia.carlightv1.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * Starts as a blank SubModeColor so refreshes before the first save have something to read.
     */
    private SubModeColor colorMode;

    public ColorFragment() {
        colorMode = new SubModeColor();
    }

    private void refreshColorState() {
        // Skips the update while no view exists; initViews repeats it once the view is built.
        if (!isViewAlive()) {
            return;
        }
        setSelectedColorWithKelvin(colorMode.getColor(), colorMode.getEffectCode());
    }

    /*获取己保存的颜色*/
    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (colorMode == null) return null;
        // Returns a one-element list holding the current color value.
        List<Integer> rgbList = new ArrayList<>();
        rgbList.add(colorMode.getColor());
        return rgbList;
    }

    /*获取己保存的颜色*/
    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    public void sendColorCommand(int type, int rgb) {
        // Works on a copy so colorMode stays as saved until onModeSaved delivers a new sub-mode.
        SubModeColor subModeColor = colorMode.copy();
        subModeColor.setColor(rgb);
        // Zeroing the effect code and second color drops any temperature values left by
        // onColorTemChanged.
        subModeColor.setEffectCode(0);
        subModeColor.setSecondColor(0);
        Mode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(type));
        // Two counters are kept: one per sku and color type, and one for color mode overall.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int progress) {
        SubModeColor subModeColor = colorMode.copy();
        subModeColor.setColor(UtilColor.getWhite());
        subModeColor.setSecondColor(progress);
        // The effect code is derived from the same slider progress through
        // Constant.getPowerForColor.
        subModeColor.setEffectCode(Constant.getPowerForColor(progress));
        Mode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        // Temperature changes are recorded as color type 3.
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshColorState();
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    /* 37/750 of the screen width */
    @Override
    public int getModeCode() {
        // Uses integer math: a 1080-pixel-wide screen gives 1080 * 37 / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Expects a SubModeColor; any other sub-mode type throws ClassCastException.
        colorMode = (SubModeColor) subMode;
        refreshColorState();
    }

    @Override
    public byte getMode() {
        // 13 matches ColorUiMode.getSubModeType.
        return 13;
    }
}
