/*
 * Segment-capable color panel built on AbsColorFragmentV8 for SubModeColorV2 lights.
 * sendSegmentCommand turns a pick into a sub-mode and posts it as a Mode on the default EventBus.
 * onModeSaved stores the saved sub-mode, which updateUi redraws and toggleGradual reads. The
 * one-argument constructor sets the inherited useSegmentMode flag, which ColorUiMode4Group sets to
 * false.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV8;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.EventChangeGradual;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class ColorFragmentV2 extends AbsColorFragmentV8 {
    private SubModeColorV2 colorSubMode = new SubModeColorV2();

    public ColorFragmentV2() {
    }

    public ColorFragmentV2(boolean useSegmentMode) {
        this.useSegmentMode = useSegmentMode;
    }

    @Override
    protected void sendSegmentCommand(int colorType, int color, int sectionColor, boolean[] zones, int brightnessRate) {
        SubModeColorV2 subModeColor = new SubModeColorV2();
        // When both colors are 0, only zoneIndex is set, to brightnessRate, and no color goes out.
        // Otherwise a sectionColor of 0 sends a plain color, and a nonzero one sends a gradient
        // from color to sectionColor.
        if ((color == 0 && sectionColor == 0)) {
            subModeColor.zoneIndex = brightnessRate;
        } else {
            if (sectionColor == 0) {
                subModeColor.setColor(color);
            } else {
                subModeColor.setGradient(color, sectionColor);
            }
        }
        // The segment flags are attached in all three cases.
        subModeColor.segments = zones;
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(colorType));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");

    }

    @Override
    protected void toggleGradual() {
        boolean gradual = colorSubMode.sequence == 0x01;
        EventChangeGradual.postChangeGradual(!gradual);
    }

    private void updateUi() {
        if (!isViewAlive()) return;
        int wholeColor = colorSubMode.color;
        int sectionColor = colorSubMode.gradientColor;
        int index = colorSubMode.zoneIndex;
        // A preset section color is checked when the whole color is 0 or white; for example, a
        // whole color of 0 with a preset section checks gradientColor.
        if ((wholeColor == 0 && UtilColor.isPresetColor(sectionColor)) || (colorSubMode.color == UtilColor.getWhite() && UtilColor.isPresetColor(sectionColor))) {
            setColorForChecked(colorSubMode.gradientColor);
        } else if (wholeColor == UtilColor.rgbToArgb(0, 0, 0) || wholeColor == 0 || wholeColor == ResUtil.getColor(R.color.black)) {
            // For a black or zero whole color, the default style color is checked only when no
            // index and no brightness list were saved; otherwise the checked color is left
            // unchanged.
            if (index == 0 && colorSubMode.brightnesses == null) {
                setColorForChecked(ResUtil.getColor(R.color.ui_light_style_1));
            }
        } else {
            setColorForChecked(wholeColor);
        }
        // A nonzero zoneIndex, as stored by sendSegmentCommand when both colors were 0, is
        // restored as the checked brightness.
        if (index != 0) {
            setBrightnessForChecked(index);
        }

        int[] zoneColors = colorSubMode.segmentColors;
        if (null != zoneColors && zoneColors.length > 0) {
            setBulbColors(zoneColors);
        }

        int[] brightnesses = colorSubMode.brightnesses;
        if (null != brightnesses && brightnesses.length > 0) {
            setBrightnessValues(brightnesses);
        }
        // a preset whole color takes precedence over the section color
        int selectColor = UtilColor.isPresetColor(wholeColor) ? wholeColor : sectionColor;
        // For example, a non-preset whole color with a preset section color selects white plus the
        // section color; if neither is preset, the whole color goes first with 0.
        if (UtilColor.isPresetColor(selectColor)) {
            setSelectedColorWithTem(UtilColor.getWhite(), selectColor);
        } else {
            setSelectedColorWithTem(wholeColor, 0);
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
        return AppUtil.getScreenWidth() * 37 / 750;
    }


    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast throws ClassCastException unless the saved sub-mode is a SubModeColorV2.
        colorSubMode = (SubModeColorV2) subMode;
        updateUi();
    }

}
