/*
 * Shows and edits the lamp's color sub-mode. The SubModeColor in subMode is replaced whenever
 * onModeSaved delivers a saved one, and applyColorState then repaints the selected color, bulb
 * colors and gradual switch from it; initViews runs the same repaint once the views exist. User
 * picks go the other way through applyBulbLevels, which builds a fresh sub-mode and posts it on
 * the EventBus instead of editing subMode.
 */
package com.lanronia.straightfloorlamp.adjust.ui;

import android.widget.TextView;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV6;
import com.lanronia.straightfloorlamp.R;
import com.lanronia.straightfloorlamp.ble.EventChangeGradual;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.SubModeColor;
import com.lanronia.ui.component.LinearProgressSeekBarV2;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV6 {

    /**
     * Starts as an empty SubModeColor so the first repaint has a non-null source before any saved
     * mode arrives.
     */
    private SubModeColor subMode = new SubModeColor();

    @Override
    protected boolean shouldShowLoginHint() {
        return false;
    }

    private void applyColorState() {
        // Returns early when the views are gone, so onModeSaved can arrive at any point in the
        // fragment's life.
        if (!isViewAlive()) return;

        int color = subMode.color;
        // Black in any of three forms (packed RGB 0,0,0, raw 0, or the black resource) is shown as
        // the ui_light_style_1 color instead.
        if (color == UtilColor.rgbToArgb(0, 0, 0) || color == 0 || color == ResUtil.getColor(R.color.black)) {
            setSelectedColor2(ResUtil.getColor(R.color.ui_light_style_1));
        } else {
            setSelectedColor2(color);
        }

        int[] colors = subMode.colors;
        if (colors != null && colors.length > 0) {
            updateBulbColors(colors);
        }

        // For a preset color the picker shows white with the preset as its temperature, every bulb
        // takes the preset and unselected bulbs are dimmed; any other color is shown as is with
        // temperature 0.
        if (UtilColor.isPresetColor(color)) {
            setSelectedColorWithTem(UtilColor.getWhite(), color);
            setAllBulbColor(color);
            unselectedBulbsDimmed = true;
        } else {
            setSelectedColorWithTem(color, 0);
            unselectedBulbsDimmed = false;
        }

        // The brightness field acts as the gradual flag here: only the value 1 turns the switch
        // on.
        updateGradualSwitch(subMode.brightness == 1);
    }

    @Override
    protected void applyBulbLevels(int showType, int color, int color_tem, boolean[] segments, int level) {
        // A new local shadows the field, so the displayed state changes only when onModeSaved
        // later hands a saved mode back.
        SubModeColor subMode = new SubModeColor();
        subMode.color = color;
        subMode.effectId = color_tem;
        subMode.segments = segments;
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(showType));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void toggleGradual() {
        // Posts the inverse of the current flag, e.g. brightness 1 posts false.
        EventChangeGradual.post(subMode.brightness != 1);
    }

    @Override
    protected LinearProgressSeekBarV2 createSegmentSeekBar() {
        return null;
    }

    @Override
    protected boolean useV10Layout() {
        return false;
    }

    @Override
    protected List<TextView> createLevelTextViews() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        applyColorState();
    }

    @Override
    public byte getMode() {
        // Same value that ColorUiMode reports as its sub-mode type.
        return 0x14;
    }

    @Override
    public int getModeCode() {
        int width = AppUtil.getScreenWidth();
        // Integer math drops the fraction: a 1080 px wide screen gives 1080 * 37 / 750 = 53.
        return width * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Throws ClassCastException if anything but a SubModeColor is passed.
        this.subMode = (SubModeColor) subMode;
        applyColorState();
    }

}
