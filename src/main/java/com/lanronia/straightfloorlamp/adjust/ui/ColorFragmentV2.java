/*
 * Color screen for SubModeColorV2, which adds an effect color, a preset level and per-bulb
 * brightness to the plain color. It uses the v10 layout with a segment brightness seek bar and
 * eight level labels bound by its view binding, and forwards the enable-check handler to that seek
 * bar. onModeSaved stores the saved mode and applyColorState repaints from it, while
 * applyBulbLevels posts a freshly built mode on the EventBus and leaves the field alone.
 */
package com.lanronia.straightfloorlamp.adjust.ui;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV6;
import com.lanronia.straightfloorlamp.R;
import com.lanronia.straightfloorlamp.R2;
import com.lanronia.straightfloorlamp.ble.EventChangeGradual;
import com.lanronia.straightfloorlamp.ble.Mode;
import com.lanronia.straightfloorlamp.ble.SubModeColorV2;
import com.lanronia.ui.IEnableCheckHandler;
import com.lanronia.ui.component.LinearProgressSeekBarV2;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragmentV2 extends AbsColorFragmentV6 {

    private SubModeColorV2 subMode = new SubModeColorV2();
    /**
     * Returned by createSegmentSeekBar and updated at the end of applyColorState, so it must be
     * bound before either runs.
     */
    @BindView(R2.id.relative_brightness_progress)
    LinearProgressSeekBarV2 relativeBrightnessProgress;
    /**
     * Eight labels in order 1 to 8, handed to the base class by createLevelTextViews.
     */
    @BindViews({R2.id.tv_brightness1, R2.id.tv_brightness2, R2.id.tv_brightness3, R2.id.tv_brightness4
            , R2.id.tv_brightness5, R2.id.tv_brightness6, R2.id.tv_brightness7, R2.id.tv_brightness8})
    List<TextView> brightnessArray;

    private void applyColorState() {
        if (!isViewAlive()) return;

        int color = subMode.color;
        int effectColor = subMode.effectColor;
        int level = subMode.presetValue;
        // Color 0 or white next to a preset effect color is the shape applyBulbLevels writes for
        // an effect pick, so the picker shows the effect color itself.
        if ((subMode.color == 0 && UtilColor.isPresetColor(effectColor))
                || (subMode.color == UtilColor.getWhite() && UtilColor.isPresetColor(effectColor))) {
            setSelectedColor2(subMode.effectColor);
        } else if (color == UtilColor.rgbToArgb(0, 0, 0) || color == 0 || color == ResUtil.getColor(R.color.black)) {
            // For black the default style color is set only when there is neither a preset level
            // nor per-bulb brightness; otherwise the earlier selection is kept.
            if (level == 0 && subMode.brightnesses == null) {
                setSelectedColor2(ResUtil.getColor(R.color.ui_light_style_1));
            }
        } else {
            setSelectedColor2(color);
        }

        // Zero means no preset level, so the level selection is left untouched.
        if (level != 0) {
            setSelectedLevel(level);
        }
        int[] colors = subMode.colors;
        if (colors != null && colors.length > 0) {
            updateBulbColors(colors);
        }
        int[] levels = subMode.brightnesses;
        if (levels != null && levels.length > 0) {
            updateLevels(levels);
        }

        // A preset effect color shows white with the effect as temperature, paints every bulb with
        // it and dims unselected bulbs.
        if (UtilColor.isPresetColor(effectColor)) {
            setSelectedColorWithTem(UtilColor.getWhite(), effectColor);
            setAllBulbColor(effectColor);
            unselectedBulbsDimmed = true;
        } else {
            setSelectedColorWithTem(color, 0);
            unselectedBulbsDimmed = false;
        }
        // Runs after the block above and can override its dim flag: a preset main color also
        // paints every bulb with effectColor and sets the flag.
        if (UtilColor.isPresetColor(subMode.color)) {
            setAllBulbColor(effectColor);
            unselectedBulbsDimmed = true;
        }
        // The seek bar mirrors the final dim flag, so this has to follow both preset checks.
        relativeBrightnessProgress.setColorTemCheck(unselectedBulbsDimmed);
        updateGradualSwitch(subMode.brightness == 1);
    }

    @Override
    protected void setEnableCheckHandler(IEnableCheckHandler enableCheckHandler) {
        super.setEnableCheckHandler(enableCheckHandler);
        // The base handler and the seek bar receive the same handler, so both follow the same
        // enable checks.
        relativeBrightnessProgress.setEnableCheckHandler(enableCheckHandler);
    }

    @Override
    protected void applyBulbLevels(int showType, int color, int color_tem, boolean[] segments, int level) {
        SubModeColorV2 subMode = new SubModeColorV2();
        // Three cases by input. Example: color 0, tem 0, level 3 sends only presetValue 3; red
        // with tem 0 sends color red; red with tem 5 sends effectId 5, effectColor red and color
        // white.
        if (color == 0 && color_tem == 0) {
            subMode.presetValue = level;
        } else if (color_tem == 0) {
            subMode.color = color;
        } else {
            subMode.effectId = color_tem;
            subMode.effectColor = color;
            subMode.color = UtilColor.getWhite();
        }
        subMode.segments = segments;
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(showType));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // The layout comes from the base2light module, matching useV10Layout returning true.
        return com.lanronia.base2light.R.layout.compoent_mode_color_layout_v10;
    }

    @Override
    protected void toggleGradual() {
        EventChangeGradual.post(subMode.brightness != 1);
    }

    @Override
    protected LinearProgressSeekBarV2 createSegmentSeekBar() {
        return relativeBrightnessProgress;
    }

    @Override
    protected boolean useV10Layout() {
        return true;
    }

    @Override
    protected List<TextView> createLevelTextViews() {
        return brightnessArray;
    }

    @Override
    protected void initViews() {
        super.initViews();
        applyColorState();
    }

    @Override
    public byte getMode() {
        // Same value that ColorUiModeV2 reports as its sub-mode type.
        return 0x15;
    }

    @Override
    public int getModeCode() {
        int width = AppUtil.getScreenWidth();
        // Integer math: a 1080 px screen gives 53.
        return width * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Throws ClassCastException if anything but a SubModeColorV2 is passed.
        this.subMode = (SubModeColorV2) subMode;
        applyColorState();
    }

}
