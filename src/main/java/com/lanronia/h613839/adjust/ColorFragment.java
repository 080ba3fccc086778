/*
 * Colour page of the adjust screen. A colour pick is posted on EventBus as a Mode holding a
 * SubModeColor with the second colour off. A colour-temperature pick is posted as white with the
 * temperature as the second colour. Saved or reported modes come back through onModeSaved, which
 * replaces colorSubMode and redraws the selection.
 */
package com.lanronia.h613839.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h613839.ble.Mode;
import com.lanronia.h613839.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * Starts as a default SubModeColor, so applyColor() has something to show before any mode is
     * saved.
     */
    private SubModeColor colorSubMode = new SubModeColor();

    /**
     * Does nothing until the view exists; initViews() calls it again once it does. The temperature
     * passed is 0 unless the second colour is enabled.
     */
    private void applyColor() {
        if (!isViewAlive()) {
            return;
        }

        int color = colorSubMode.getColor();
        int colorTem = 0;
        if (colorSubMode.isSecondColorEnabled()) {
            colorTem = colorSubMode.getSecondColor();
        }
        setSelectedColorWithTem(color, colorTem);
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Can be null if onModeSaved was given null, because the cast there lets null through.
        if (colorSubMode == null) {
            return null;
        }
        List<Integer> indexes = new ArrayList<>();
        // The list holds a single entry: the current colour value from getColor().
        indexes.add(colorSubMode.getColor());
        return indexes;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    public int getModeCode() {
        // Integer maths scaled from a 750-wide base: a screen 1080 pixels wide gives 37 * 1080 /
        // 750 = 39960 / 750 = 53.
        final int code37 = 37 * AppUtil.getScreenWidth() / 750;
        return code37;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    public byte getMode() {
        // 2 is the same sub-mode type that ColorUiMode reports.
        return 2;
    }

    @Override
    public void sendColorCommand(int type, int color) {
        // Builds a new sub-mode and leaves colorSubMode alone; only onModeSaved changes that
        // field.
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setSecondColorEnabled(false);
        subModeColor.setColor(color);
        Mode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes(
                "use_count",
                getSku(),
                ParamFixedValue.modeColorTypeParam(type));
        // Each pick is counted twice: once per SKU with its colour type, and once in the shared
        // colour_mode total.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int tem) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setSecondColorEnabled(true);
        // The primary colour is white from rgbToArgb(0xff, 0xff, 0xff), and the analytics below
        // record this pick as colour type 3.
        subModeColor.setColor(UtilColor.rgbToArgb(0xff, 0xff, 0xff));
        subModeColor.setSecondColor(tem);
        Mode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes(
                "use_count",
                getSku(),
                ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        applyColor();
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Expects a SubModeColor; any other ISubMode type throws ClassCastException at this cast.
        colorSubMode = (SubModeColor) subMode;
        applyColor();
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected boolean isCameraVisible() {
        return true;
    }
}
