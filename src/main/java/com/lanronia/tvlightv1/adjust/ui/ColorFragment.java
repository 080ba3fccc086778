/*
 * Drives the single-color and white-temperature panel. A user pick becomes a SubModeColor that is
 * wrapped in a Mode and posted on the EventBus, and the panel redraws from whatever saved sub-mode
 * comes back through onModeSaved. colorMode is the shared state: the send methods only read it
 * through copy(), so it changes only in onModeSaved. Each post is followed by two analytics
 * counts.
 */
package com.lanronia.tvlightv1.adjust.ui;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.tvlightv1.ble.Mode;
import com.lanronia.tvlightv1.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * Starts as a default sub-mode so that refreshUi and the send methods have something to copy
     * before any saved mode arrives.
     */
    private SubModeColor colorMode = new SubModeColor();

    @Override
    public int getModeCode() {
        // Scales the screen width by 37/750 with integer division; a 1080-pixel width gives 39960
        // / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast assumes that only SubModeColor values arrive here; any other ISubMode type
        // throws ClassCastException, and null leaves colorMode null.
        colorMode = (SubModeColor) subMode;
        refreshUi();
    }

    private void refreshUi() {
        if (isViewAlive()) {
            int rgb = colorMode.getColor();
            // The speed field is passed as the kelvin argument; onColorTemChanged fills speed from
            // Constant.getPowerForColor(tem) and puts the raw temperature in the second color.
            int tem = colorMode.getSpeed();
            setSelectedColorWithKelvin(rgb, tem);
        }
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Returns null only after onModeSaved has stored null; otherwise it returns a one-element
        // list holding the current RGB value.
        if (colorMode == null) return null;
        List<Integer> indexes = new ArrayList<>();
        indexes.add(colorMode.getColor());
        return indexes;
    }

    @Override
    public void sendColorCommand(int unusedColor, int rgb) {
        // Works on a copy, so colorMode itself is replaced only when the saved mode comes back
        // through onModeSaved.
        SubModeColor newColor = colorMode.copy();
        newColor.setColor(rgb);
        // Zeroing speed and second color drops any temperature values left by onColorTemChanged,
        // so the posted mode carries plain RGB.
        newColor.setSpeed(0);
        newColor.setSecondColor(0);
        AbsMode mode = new Mode();
        mode.subMode = newColor;
        EventBus.getDefault().post(mode);
        // The first parameter is used only here, to pick the analytics color-type parameter.
        AnalyticsRecorder.getInstance().recordTimes("use_count",getSku(),ParamFixedValue.modeColorTypeParam(unusedColor));
        AnalyticsRecorder.getInstance().recordTimes("use_count","color_mode","times");
    }

    @Override
    protected void onColorTemChanged(int tem) {
        SubModeColor newColor = colorMode.copy();
        // A temperature pick sends white as the main color, with the temperature and its derived
        // value in the other two fields; analytics tags it as color type 3.
        newColor.setColor(UtilColor.getWhite());
        newColor.setSecondColor(tem);
        newColor.setSpeed(Constant.getPowerForColor(tem));
        AbsMode mode = new Mode();
        mode.subMode = newColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count",getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count","color_mode","times");
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    public byte getMode() {
        return 13;
    }
}
