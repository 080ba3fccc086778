/*
 * Color-mode panel for SubModeColorV2 lights. applyColor posts a Mode wrapping a new sub-mode on
 * the default EventBus, and onModeSaved stores the saved sub-mode and redraws it through updateUi.
 * toggleGradual reads that same stored sub-mode. getMode returns 0x15, the type ColorUiModeV1
 * reports.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV3;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.EventChangeGradual;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class ColorFragmentV1 extends AbsColorFragmentV3 {
    private SubModeColorV2 colorSubMode = new SubModeColorV2();

    @Override
    protected void applyColor(int colorType,int color, int brightness, boolean[] zones) {
        SubModeColorV2 subModeColor = new SubModeColorV2();
        // A positive brightness turns the pick into a gradient, with brightness as the second
        // setGradient argument; 0 or below sends a plain color.
        if (brightness > 0) {
            subModeColor.setGradient(color, brightness);
        } else {
            subModeColor.setColor(color);
        }
        // The zone flags are stored as segments on the V2 sub-mode.
        subModeColor.segments = zones;
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(colorType));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");

    }

    @Override
    protected void toggleGradual() {
        // A sequence of 0x01 means gradual is on, so the event requests the opposite state.
        boolean gradual = colorSubMode.sequence == 0x01;
        EventChangeGradual.postChangeGradual(!gradual);
    }

    private void updateUi() {
        if(!isViewAlive())return;
        int color = colorSubMode.getDisplayColor();
        // A black or zero display color is replaced by ui_light_style_1 in the selection swatch.
        if(color == UtilColor.rgbToArgb(0,0,0)||color==0||color==ResUtil.getColor(R.color.black)){
            applyColorToSelected(ResUtil.getColor(R.color.ui_light_style_1));
        }else{
            applyColorToSelected(color);
        }
        int[] zoneColors = colorSubMode.segmentColors;
        if (zoneColors != null && zoneColors.length > 0) {
            setBulbColors(zoneColors);
        }
        // Unlike ColorFragment, the color is not reset to 0 when nothing is selected before the
        // preset check.
        if (UtilColor.isPresetColor(color)) {
            setSelectedColorWithTem(UtilColor.getWhite(), color);
        } else {
            setSelectedColorWithTem(color, 0);
        }
        setGradualSwitch(colorSubMode.sequence == 0x01);
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    @Override
    public byte getMode() {
        return (byte) 0x15;
    }


    @Override
    public int getModeCode() {
        // This uses the same width scaling as the other panels: a 720-pixel screen gives
        // 720*37/750 = 35.
        return AppUtil.getScreenWidth() * 37 / 750;
    }


    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Any sub-mode other than a SubModeColorV2 makes this cast throw ClassCastException.
        colorSubMode = (SubModeColorV2) subMode;
        updateUi();
    }

}
