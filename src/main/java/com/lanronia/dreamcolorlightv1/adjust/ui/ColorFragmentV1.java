/*
 * Color mode panel for the SubModeColorV2 format. applySubMode redraws from the stored sub-mode at
 * view init and after each onModeSaved, and skips work when the view is not alive. applyColor
 * builds a fresh sub-mode, posts it inside a Mode on the EventBus, then records two usage counts.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV3;
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.ble.EventChangeGradual;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.SubModeColorV2;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class ColorFragmentV1 extends AbsColorFragmentV3 {
    private SubModeColorV2 subMode = new SubModeColorV2();

    private void applySubMode() {
        if (!isViewAlive()) return;
        // Uses getDisplayColor rather than the raw color field, so the fallback and preset checks
        // below run on whatever that method returns.
        int color = subMode.getDisplayColor();
        if (color == UtilColor.rgbToArgb(0, 0, 0) || color == 0 || color == ResUtil.getColor(R.color.black))
            applyColorToSelected(ResUtil.getColor(R.color.ui_light_style_1));
        else
            applyColorToSelected(color);
        int[] colors = subMode.colors;
        if (colors != null && colors.length > 0) {
            setBulbColors(colors);
        }
        if (UtilColor.isPresetColor(color))
            setSelectedColorWithTem(UtilColor.getWhite(), color);
        else
            setSelectedColorWithTem(color, 0);
        // Mode 1 means gradual is on; toggleGradual posts the opposite.
        setGradualSwitch(subMode.mode == 1);
    }

    @Override
    protected void applyColor(int modeColorType, int color, int brightness, boolean[] enables) {
        SubModeColorV2 subModeColor = new SubModeColorV2();
        // A positive brightness routes the pick through setSecondaryColor; zero or a negative
        // value sets a plain color.
        if (brightness > 0) {
            subModeColor.setSecondaryColor(color, brightness);
        } else {
            subModeColor.setColor(color);
        }
        subModeColor.enabled = enables;
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(modeColorType));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }


    @Override
    protected void toggleGradual() {
        EventChangeGradual.post(subMode.mode != 1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        applySubMode();
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast requires a SubModeColorV2; any other ISubMode throws ClassCastException.
        this.subMode = ((SubModeColorV2) subMode);
        applySubMode();
    }

    @Override
    public byte getMode() {
        // Matches the 0x15 sub-mode type reported by ColorUiModeV1.
        return (byte) 0x15;
    }

}
