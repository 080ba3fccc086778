/*
 * Segment color panel for the SubModeColorV2 format. sendSegmentCommand encodes a pick into one of
 * three field layouts and posts it in a Mode on the EventBus. Saved sub-modes come back through
 * onModeSaved, and applySubMode decodes those layouts to redraw the checked color, brightness,
 * bulb colors and gradual switch.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV8;
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.ble.EventChangeGradual;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.SubModeColorV2;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class ColorFragmentV2 extends AbsColorFragmentV8 {
    private SubModeColorV2 subMode = new SubModeColorV2();

    private void applySubMode() {
        if (!isViewAlive()) return;
        int color = subMode.color;
        int secondaryColor = subMode.secondaryColor;
        int brightness = subMode.variant;
        // Reads back the layout written below: a zero or white color paired with a preset
        // secondary color means the secondary color is the one to check.
        if ((color == 0 && UtilColor.isPresetColor(secondaryColor))
                || (subMode.color == UtilColor.getWhite() && UtilColor.isPresetColor(secondaryColor))) {
            setColorForChecked(subMode.secondaryColor);
        } else if (color == UtilColor.rgbToArgb(0, 0, 0) || color == 0 || color == ResUtil.getColor(R.color.black)) {
            // A zero or black color is replaced by the ui_light_style_1 color only when there is
            // no variant value and no brightness array; otherwise the checked color is left
            // unchanged.
            if (brightness == 0 && subMode.brightness == null) {
                setColorForChecked(ResUtil.getColor(R.color.ui_light_style_1));
            }
        } else {
            setColorForChecked(color);
        }
        if (brightness != 0)
            setBrightnessForChecked(brightness);
        int[] colors = subMode.colors;
        if (colors != null && colors.length > 0) {
            setBulbColors(colors);
        }
        int[] brightnessArray = subMode.brightness;
        if (brightnessArray != null && brightnessArray.length > 0) {
            setBrightnessValues(brightnessArray);
        }


        // A preset in the main color takes priority over secondaryColor for the temperature
        // display.
        if (UtilColor.isPresetColor(color))
            secondaryColor = color;
        if (UtilColor.isPresetColor(secondaryColor))
            setSelectedColorWithTem(UtilColor.getWhite(), secondaryColor);
        else
            setSelectedColorWithTem(color, 0);

        setGradualSwitch(subMode.mode == 1);
    }

    @Override
    protected void sendSegmentCommand(int modeColorType, int color, int brightness, boolean[] selected, int segmentCount) {
        SubModeColorV2 subModeColor = new SubModeColorV2();
        // There are three layouts. Color and brightness both 0 stores only segmentCount in
        // variant. Brightness 0 stores the plain color. Otherwise, for example brightness 40 with
        // color C gives secondaryFlag 40, secondaryColor C and color white.
        if (color == 0 && brightness == 0) {
            subModeColor.variant = segmentCount;
        } else {
            if (brightness == 0) {
                subModeColor.color = color;
            } else {
                subModeColor.secondaryFlag = brightness;
                subModeColor.secondaryColor = color;
                // The white main color matches the white check in applySubMode, which picks
                // secondaryColor when it is a preset.
                subModeColor.color = UtilColor.getWhite();
            }
        }
        subModeColor.enabled = selected;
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
        this.subMode = ((SubModeColorV2) subMode);
        applySubMode();
    }

    @Override
    public byte getMode() {
        // Same 0x15 mode byte as ColorFragmentV1.
        return (byte) 0x15;
    }

}
