/*
 * The color mode panel. It mirrors the held SubModeColor into the views, and turns a user pick
 * into a new Mode posted on the EventBus. initViews and onModeSaved both refresh through updateUi;
 * onModeSaved first replaces the held sub-mode with the saved one.
 */
package com.lanronia.pact_tvlightv4.adjust.ui;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV4;
import com.lanronia.pact_tvlightv4.ble.Mode;
import com.lanronia.pact_tvlightv4.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV4 {
    /**
     * Lets the switch state be taken from the sub-mode only on the first refresh; later refreshes
     * leave the switch selection as it is.
     */
    private boolean isInited = false;
    private SubModeColor subMode = new SubModeColor();

    private void updateUi() {
        if (!isViewAlive()
        ) {
            return;
        }
        // With slots present, the first two become background colors and the list needs at least
        // two entries. A slot with index 1 equal to 0 uses index 0 as its color. Otherwise the
        // color is index 2 of Constant.getPowerPlan for the index 1 value. Without slots, the
        // single color and brightness are applied instead.
        List<int[]> temColors =subMode.getColorSlots();
        if (null != temColors && !temColors.isEmpty()) {
            int[] colors = new int[2];
            int[] temColor = temColors.get(0);
            if (temColor[1] == 0) {
                colors[0] = temColor[0];
            } else {
                int[] ds = Constant.getPowerPlan(temColor[1]);
                colors[0]  = ds[2];
            }
            temColor = temColors.get(1);
            if (temColor[1] == 0) {
                colors[1] = temColor[0];
            } else {
                int[] ds = Constant.getPowerPlan(temColor[1]);
                colors[1]  = ds[2];
            }
            setBgColors(colors);
        } else {
            applyColorToSelected(subMode.getColor(),subMode.getBrightness());
        }
        if (!isInited) {
            setSwitchSelected(subMode.getEnabled());
            isInited = true;
        }
        setSelectedColorWithKelvin(subMode.getColor(),subMode.getBrightness());
        if (subMode.getExtraEnabled() != null) {
            updateSwitchVisibility(subMode.getExtraEnabled());
        }
    }

    @Override
    protected void applyLight(int index, int color, int brightness, boolean[] on) {
        // Any non-zero brightness replaces the picked color with white. For example, brightness 40
        // sends white, while brightness 0 sends the picked color unchanged.
        color = brightness != 0 ? UtilColor.getWhite() : color;
        // A copy is posted, so the held sub-mode changes only when onModeSaved delivers the saved
        // one.
        SubModeColor subMode = this.subMode.copy();
        subMode.setColor(color);
        subMode.setBrightness(brightness);
        subMode.setEnabled(on);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(index));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    @Override
    public int getModeCode() {
        // Scales 37 by screen width over 750 and truncates. For example, width 1080 gives 37 ×
        // 1080 / 750 = 53.28, so 53.
        return ((int) (37 * AppUtil.getScreenWidth() / 750F));
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    public byte getMode() {
        return 0x0D;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Expects a SubModeColor; any other ISubMode throws ClassCastException here.
        this.subMode = (SubModeColor) subMode;
        updateUi();
    }
}
