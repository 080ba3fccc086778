/*
 * Color-mode fragment that shows the stored SubModeColor and turns user picks into new Mode
 * objects posted on the default EventBus. Each send works on a copy, so colorMode changes only
 * when onModeSaved hands back the saved sub mode, which then redraws the view.
 */
package com.lanronia.h6113.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6113.ble.Mode;
import com.lanronia.h6113.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {

    /**
     * 灯色模式
     */
    private SubModeColor colorMode = new SubModeColor();

    private void refreshColor() {
        if (!isViewAlive()) return;
        int color = colorMode.getColor();
        int temp = 0;
        // The second color is shown as the temperature only in multi-color state; otherwise 0 is
        // passed.
        if (colorMode.isMultiColor()) {
            temp = colorMode.getSecondColor();
        }
        setSelectedColorWithTem(color, temp);
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (null == colorMode) {
            return null;
        }
        // Holds one entry, the current color value.
        List<Integer> savedColorIndexes = new ArrayList<>();
        int index = colorMode.getColor();
        savedColorIndexes.add(index);
        return savedColorIndexes;
    }

    @Override
    public void sendColorCommand(int position, int color) {
        // Copied so the displayed state stays as it is until onModeSaved supplies the saved sub
        // mode.
        final SubModeColor mode = colorMode.copy();
        mode.setColor(color);
        mode.setMultiColor(false);
        Mode printMode = new Mode();
        printMode.subMode = mode;
        EventBus.getDefault().post(printMode);
        // Recorded twice: once per sku with the picked position, and once as a color_mode total.
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(position));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int temp) {
        final SubModeColor mode = colorMode.copy();
        // Temperature picks are sent as multi-color with white first and the temperature as the
        // second color, and are logged as color type 3.
        mode.setMultiColor(true);
        mode.setColor(UtilColor.getWhite());
        mode.setSecondColor(temp);
        Mode printMode = new Mode();
        printMode.subMode = mode;
        EventBus.getDefault().post(printMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshColor();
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
    public int getModeCode() {
        // Scales with screen width using integer division; for example, 1080 px gives 1080 * 37 /
        // 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Expects a SubModeColor; any other ISubMode makes the cast throw ClassCastException.
        colorMode = (SubModeColor) subMode;
        refreshColor();
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }
}
