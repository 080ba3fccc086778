/*
 * Drives the color-mode screen. A picked color becomes a new SubModeColor inside a Mode, posted on
 * the default EventBus. The saved sub-mode, cached in subMode, is drawn back by updateUi.
 * initViews and onModeSaved both call updateUi, which returns early until the view is alive, so a
 * save that arrives before then only updates the cache.
 */
package com.lanronia.pact_tvlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV3;
import com.lanronia.pact_tvlightv2.R;
import com.lanronia.pact_tvlightv2.ble.EventChangeGradual;
import com.lanronia.pact_tvlightv2.ble.Mode;
import com.lanronia.pact_tvlightv2.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV3 {
    private SubModeColor subMode = new SubModeColor();

    /**
     * Builds the command from the arguments alone, not from the cached subMode, so level and other
     * fields keep the new object's defaults; segments is stored as passed. After the post come two
     * usage counts: one keyed by sku and color type, one for the color mode as a whole.
     */
    @Override
    protected void applyColor(int type, int color, int brightness, boolean[] segments) {
        SubModeColor newSubMode = new SubModeColor();
        newSubMode.color = color;
        newSubMode.brightness = brightness;
        newSubMode.segments = segments;
        AbsMode mode = new Mode();
        mode.subMode = newSubMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(type));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    /**
     * Posts the opposite of the saved state: level 1 means gradual is on, so it posts false; any
     * other level posts true.
     */
    @Override
    protected void toggleGradual() {
        EventChangeGradual.postGradual(subMode.level != 1);
    }

    /**
     * Integer division of the screen width; for example, 1080 px gives 1080 * 37 / 750 = 53.
     */
    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    /**
     * The cast throws ClassCastException for any sub-mode other than SubModeColor.
     */
    @Override
    protected void onModeSaved(ISubMode subMode) {
        this.subMode = ((SubModeColor) subMode);
        updateUi();
    }

    @Override
    public byte getMode() {
        return 11;
    }

    private void updateUi() {
        if (!isViewAlive()) {
            return;
        }
        // a black or unset color falls back to the default style color
        int argb = subMode.color;
        // Three checks catch black given as packed ARGB, as a bare zero, or as the black color
        // resource.
        if (argb == UtilColor.rgbToArgb(0, 0, 0) || argb == 0 || argb == ResUtil.getColor(R.color.black)) {
            applyColorToSelected(ResUtil.getColor(R.color.ui_light_style_1));
        }else {
            applyColorToSelected(argb);
        }
        int[] colors = subMode.segmentColors;
        if (colors != null && colors.length > 0) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "updateUi() 设置全段颜色");
            }
            setBulbColors(colors);
        }
        // The preset check uses the saved color, not the fallback style color.
        if (UtilColor.isPresetColor(argb)) {
            setSelectedColorWithTem(UtilColor.getWhite(), argb);
        }else {
            setSelectedColorWithTem(argb, 0);
        }
        setGradualSwitch(subMode.level == 1);
    }
}
