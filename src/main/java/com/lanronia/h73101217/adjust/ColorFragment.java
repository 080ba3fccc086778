/*
 * Color-mode panel that keeps the last saved SubModeColor. When a color is picked, it posts a copy
 * carrying that color on EventBus as a mode command, wrapped in ModeH7317 for the H7317 SKU and in
 * Mode for other SKUs. onModeSaved swaps in the newly saved sub-mode and redraws the selection,
 * and each send is also counted in analytics.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h73101217.ble.Mode;
import com.lanronia.h73101217.ble.ModeH7317;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * Starts as a default SubModeColor, so the panel has a color to show before onModeSaved is
     * called.
     */
    private SubModeColor colorSubMode = new SubModeColor();

    private void refreshColor() {
        // Skipped while the view is not alive, so onModeSaved may arrive before the views exist.
        // initViews then redraws from the stored sub-mode.
        if (isViewAlive())
            setSelectedColorWithTem(colorSubMode.getColor(), 0);
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Returns a one-item list holding the current color.
        if (colorSubMode == null) return null;
        List<Integer> colors = new ArrayList<>();
        colors.add(colorSubMode.getColor());
        return colors;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    public int getModeCode() {
        // Uses integer arithmetic: a 1080-pixel-wide screen gives 1080 * 37 / 750 = 53, with the
        // fraction dropped.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    public void sendColorCommand(int mode, int color) {
        // Works on a copy, so the stored sub-mode keeps its color. Only onModeSaved replaces the
        // stored one.
        SubModeColor subModeColor = colorSubMode.copy();
        subModeColor.setColor(color);
        if ("H7317".equals(getSku())) {
            ModeH7317 mode7317 = new ModeH7317();
            mode7317.subMode = subModeColor;
            EventBus.getDefault().post(mode7317);
        } else {
            Mode colorMode = new Mode();
            colorMode.subMode = subModeColor;
            EventBus.getDefault().post(colorMode);
        }
        // Two counters are bumped: one for this SKU and color type, and one for color mode
        // overall.
        AnalyticsRecorder.getInstance().recordTimes("use_count",
                getSku(), ParamFixedValue.modeColorTypeParam(mode));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }


    @Override
    public byte getMode() {
        // Color sub-mode type 2, the same value ColorUiMode.getSubModeType returns.
        return 2;
    }

    @Override
    protected void onColorTemChanged(int kelvin) {
        // Sends the white from UtilColor.getWhite() through the same H7317/Mode split, and records
        // it as color type 3.
        SubModeColor subModeColor = colorSubMode.copy();
        subModeColor.setColor(UtilColor.getWhite());
        if ("H7317".equals(getSku())) {
            ModeH7317 mode7317 = new ModeH7317();
            mode7317.subMode = subModeColor;
            EventBus.getDefault().post(mode7317);
        } else {
            Mode colorMode = new Mode();
            colorMode.subMode = subModeColor;
            EventBus.getDefault().post(colorMode);
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count",
                getSku(), ParamFixedValue.modeColorTypeParam(3));

    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshColor();
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // The cast expects a SubModeColor; any other ISubMode throws ClassCastException.
        colorSubMode = (SubModeColor) mode;
        refreshColor();
    }
}
