/*
 * Color mode page that turns picks from the shared color UI into color sub-mode commands posted on
 * the event bus, and shows the device's saved color. A plain pick is sent with special off. A
 * color-temperature pick is sent as white with special on and the temperature in the second color.
 * applyColor reads those same fields back when a mode is saved or the views are built. Each send
 * also records analytics counts.
 */
package com.lanronia.h6185.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6185.ble.Mode;
import com.lanronia.h6185.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {

    /**
     * Starts as a default instance so applyColor has values before any mode is saved.
     */
    private SubModeColor colorMode = new SubModeColor();

    @Override
    protected void onModeSaved(ISubMode mode) {
        // Expects a SubModeColor; any other sub-mode type throws ClassCastException here.
        this.colorMode = (SubModeColor) mode;
        applyColor();
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (null == colorMode) {
            return null;
        }
        // The saved color value itself is returned as the only entry.
        List<Integer> indexes = new ArrayList<>();
        indexes.add(colorMode.getColor());
        return indexes;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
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

    @Override
    protected void initViews() {
        super.initViews();
        applyColor();
    }

    private void applyColor() {
        // Skipped while views don't exist; initViews calls it again once they do.
        if (!isViewAlive()) {
            return;
        }
        // A temperature (special) color passes the temperature stored in the second color; a plain
        // color passes 0.
        int tem = 0;
        if (colorMode.isSpecial()) {
            tem = colorMode.getSecondColor();
        }
        setSelectedColorWithTem(colorMode.getColor(), tem);
    }

    @Override
    public int getModeCode() {
        // Width-scaled with integer division: on a 1080-px screen, 37*1080/750 = 39960/750 = 53.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    public byte getMode() {
        return 2;
    }

    @Override
    protected void onColorTemChanged(int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setSpecial(true);
        // White from 255,255,255 goes in the main color, and the chosen temperature goes in the
        // second color.
        int whiteColor = UtilColor.rgbToArgb(255, 255, 255);
        subModeColor.setColor(whiteColor);
        subModeColor.setSecondColor(color);

        AbsMode mode = new Mode();
        mode.subMode = subModeColor;

        EventBus.getDefault().post(mode);

        // Temperature picks are recorded as color type 3, while sendColorCommand records the type
        // passed in.
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");

    }

    @Override
    public void sendColorCommand(int type, int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setSpecial(false);
        subModeColor.setColor(color);

        AbsMode mode = new Mode();
        mode.subMode = subModeColor;

        EventBus.getDefault().post(mode);

        String modeColor = ParamFixedValue.modeColorTypeParam(type);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), modeColor);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }
}
