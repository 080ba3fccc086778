/*
 * Color-mode panel for the light: each color pick is wrapped as a SubModeColor inside a Mode,
 * posted on the default EventBus and counted twice in analytics. A saved SubModeColor handed to
 * onModeSaved replaces the cached colorSubMode field, and refreshUi redraws the picker, bulb
 * colors and gradual switch from it. toggleGradual reads the cached modeValue and posts the
 * opposite setting.
 */
package com.lanronia.barelightv1.adjust.ui;

import com.lanronia.barelightv1.R;
import com.lanronia.barelightv1.ble.ColorGradualEvent;
import com.lanronia.barelightv1.ble.Mode;
import com.lanronia.barelightv1.ble.SubModeColor;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV3;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV3 {
    /**
     * Starts as an empty SubModeColor so refreshUi has an object to read when initViews runs
     * before any saved mode arrives.
     */
    private SubModeColor colorSubMode = new SubModeColor();

    @Override
    protected void applyColor(int tabIndex, int color, int segmentMode, boolean[] selectedSegments) {
        // A new sub-mode is built per pick and carries only the color and segment flags; the
        // cached field is left alone here and is replaced only in onModeSaved.
        SubModeColor colorSubMode = new SubModeColor();
        colorSubMode.color = color;
        colorSubMode.segments = selectedSegments;
        AbsMode mode = new Mode();
        mode.subMode = colorSubMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(tabIndex));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void toggleGradual() {
        // modeValue 1 posts 0, and any other value posts 1.
        int mode = (colorSubMode.modeValue == 1) ? 0 : 1;
        ColorGradualEvent.post(mode);
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    private void refreshUi() {
        // Skips the redraw while the view is not alive, so a mode saved without a live view does
        // not touch views.
        if (!isViewAlive()) return;
        // 色彩选择器
        int color = colorSubMode.color;
        // Black in any of three forms (rgbToArgb(0, 0, 0), plain 0, or the black color resource)
        // counts as no color and falls back to the ui_light_style_1 color.
        if (color != UtilColor.rgbToArgb(0, 0, 0) && color != 0 && color != ResUtil.getColor(R.color.black)) {
            setSelectedColor(color);
        } else {
            setSelectedColor(ResUtil.getColor(R.color.ui_light_style_1));
        }

        // segments
        int[] colorSegments = colorSubMode.colorSet;
        // Bulb colors are pushed only when colorSet has at least one entry; a null or empty set
        // leaves the bulbs as they were.
        if (colorSegments != null && colorSegments.length > 0) {
            setBulbColors(colorSegments);
        }

        // 模式选择器&颜色选择器
        if (UtilColor.isPresetColor(color)) {// 预设颜色mode，colorSliderColor显示白色
            setSelectedColorWithTem(UtilColor.getWhite(), color);
        } else {
            setSelectedColorWithTem(color, 0);
        }

        // 渐变开关
        setGradualSwitch(colorSubMode.modeValue == 1);
    }


    /**
     * Matches getSubModeType in ColorUIMode, which creates this fragment.
     */
    @Override
    public byte getMode() {
        return 11;
    }


    /**
     * Multiplies before dividing so integer division drops only the remainder: a 1080 px wide
     * screen gives 39960 / 750 = 53.
     */
    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        colorSubMode = (SubModeColor) iSubMode;
        refreshUi();
    }
}
