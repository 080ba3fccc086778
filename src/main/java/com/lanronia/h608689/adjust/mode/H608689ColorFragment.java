/*
 * Color page for this light: it shows the stored color or color temperature, and turns user picks
 * into a new Mode posted on the EventBus with a fresh SubModeColor, recording usage counts for
 * each pick. Plain color picks switch color temperature off, while temperature picks switch it on
 * with the main color set to white. onModeSaved replaces the held sub-mode and redraws the
 * selection once views exist.
 */
package com.lanronia.h608689.adjust.mode;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class H608689ColorFragment extends AbsColorFragmentV1 {

    private SubModeColor subMode = new SubModeColor();

    private void refreshColor() {
        if (isViewAlive()) {
            // With color temperature off, 0 is passed for the temperature color.
            setSelectedColorWithTem(subMode.getRgb(), subMode.isCtOpen() ? subMode.getCtRgb() : 0);
        }
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (null == subMode) {
            return null;
        }
        // The saved color is reported as a one-item list holding its rgb value.
        List<Integer> list = new ArrayList<>();
        list.add(subMode.getRgb());
        return list;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    public void sendColorCommand(int index, int rgb) {
        // A new sub-mode is built rather than editing the held one, so the shown state changes
        // only when onModeSaved delivers the saved result.
        SubModeColor subMode = new SubModeColor();
        subMode.setCtOpen(false);
        subMode.setRgb(rgb);
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(),
                ParamFixedValue.modeColorTypeParam(index));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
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
    protected void onColorTemChanged(int rgb) {
        SubModeColor subMode = new SubModeColor();
        subMode.setCtOpen(true);
        // With temperature on, rgb is fixed at opaque white and the picked value goes into ctRgb;
        // 3 is the type index recorded for temperature picks.
        subMode.setRgb(UtilColor.rgbToArgb(0xFF, 0xFF, 0xFF));
        subMode.setCtRgb(rgb);
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(),
                ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (subMode != null) {
            refreshColor();
        }
    }

    @Override
    public int getModeCode() {
        // Integer division after the multiply: a 1080-pixel-wide screen gives 1080 * 37 / 750 =
        // 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast assumes only color sub-modes are delivered here.
        this.subMode = (SubModeColor) subMode;
        refreshColor();
    }

    @Override
    public byte getMode() {
        return SubModeType.sub_mode_color;
    }
}
