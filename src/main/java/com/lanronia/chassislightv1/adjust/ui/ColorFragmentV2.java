/*
 * Drives the seven-bulb colour screen. It mirrors a saved SubModeColorV2 into the colour,
 * temperature, brightness, bulb checkbox and gradual controls, and turns the user's choices into
 * Mode events on the EventBus. The three bound view groups reach the base class through getters,
 * and applyLightParams builds the outgoing sub-mode. onModeSaved swaps in the new state and
 * redraws through applySubMode, which initViews also calls once the views exist.
 */
package com.lanronia.chassislightv1.adjust.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV7;
import com.lanronia.chassislightv1.R;
import com.lanronia.chassislightv1.ble.EventChangeGradual;
import com.lanronia.chassislightv1.ble.Mode;
import com.lanronia.chassislightv1.ble.SubModeColorV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragmentV2 extends AbsColorFragmentV7 {
    /**
     * The bulb, checkbox and brightness views are bound in the same order, so one index addresses
     * the same bulb in all three groups.
     */
    @BindViews({R.id.view_bulb1, R.id.view_bulb2, R.id.view_bulb3, R.id.view_bulb4, R.id.view_bulb5, R.id.view_bulb6, R.id.view_bulb7})
    List<View> bulbArray;
    @BindViews({R.id.checkbox_bulb1, R.id.checkbox_bulb2, R.id.checkbox_bulb3, R.id.checkbox_bulb4, R.id.checkbox_bulb5, R.id.checkbox_bulb6, R.id.checkbox_bulb7})
    CheckBox[] checkBoxBulbArray;
    @BindViews({R.id.tv_brightness1, R.id.tv_brightness2, R.id.tv_brightness3, R.id.tv_brightness4, R.id.tv_brightness5, R.id.tv_brightness6, R.id.tv_brightness7})
    List<TextView> brightnessArray;

    /**
     * Last saved state, reassigned only in onModeSaved; the default instance lets applySubMode run
     * before any save.
     */
    private SubModeColorV2 subMode = new SubModeColorV2();

    private void applySubMode() {
        if (isViewAlive()) {
            int color = subMode.color;
            int colorTem = subMode.extraColor;
            int brightness = subMode.level;
            // A temperature preset in extraColor wins when color is 0 or white. For example, color
            // 0 with a preset extraColor checks that preset rather than any plain colour.
            if ((color == 0 && UtilColor.isPresetColor(colorTem)) || (subMode.color == UtilColor.getWhite() && UtilColor.isPresetColor(colorTem))) {
                setCheckedColor(subMode.extraColor);
            } else if (color == UtilColor.rgbToArgb(0, 0, 0) || color == 0 || color == ResUtil.getColor(R.color.black)) {//color指定值或者黑色时，默认选中指定颜色。
                // With no brightness level and no per-bulb brightness set, the first style colour
                // is checked as a default; otherwise a black or zero colour leaves the check
                // untouched.
                if (brightness == 0 && subMode.brightnessSet == null) {
                    setCheckedColor(ResUtil.getColor(R.color.ui_light_style_1));
                }
            } else {
                setCheckedColor(color);
            }
            // A level of 0 is treated as unset and leaves the brightness selection as it is.
            if (brightness != 0) {
                setCheckedBrightness(brightness);
            }
            int[] colorSet = subMode.colorSet;
            // Per-bulb colour and brightness arrays are applied only when they are present and
            // non-empty.
            if (colorSet != null && colorSet.length > 0) {
                setColorValues(colorSet);
            }
            int[] brightnessSet = subMode.brightnessSet;
            if (brightnessSet != null && brightnessSet.length > 0) {
                setBrightnessValues(brightnessSet);
            }
            // A preset temperature is shown as white plus that temperature; anything else is shown
            // as the plain colour with temperature 0.
            if (UtilColor.isPresetColor(colorTem)) {
                setSelectedColorWithTem(UtilColor.getWhite(), colorTem);
            } else {
                setSelectedColorWithTem(color, 0);
            }
            // Only status 1 turns the gradual switch on.
            setGradualSwitch(subMode.status == 1);
        }
    }

    @OnClick({R.id.view_bulb1, R.id.view_bulb2, R.id.view_bulb3, R.id.view_bulb4, R.id.view_bulb5, R.id.view_bulb6, R.id.view_bulb7})
    public void onClickLightBulbs(View view) {
        // The clicked view is always in bulbArray, because the @OnClick ids are the same seven ids
        // bound to that list.
        int index = bulbArray.indexOf(view);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onClickLightBulbs() index = " + index);
        }
        boolean isChecked = checkBoxBulbArray[index].isChecked();
        checkBoxBulbArray[index].setChecked(!isChecked);
        // isChecked holds the state before the toggle. A bulb that was checked and is now cleared
        // gets the style 1 text colour, and a newly checked bulb gets style 2.
        brightnessArray.get(index).setTextColor(ResUtil.getColor(isChecked ? com.lanronia.base2light.R.color.font_style_172_1_textColor : com.lanronia.base2light.R.color.font_style_172_2_textColor));
    }

    @Override
    protected List<TextView> getTextViews() {
        return brightnessArray;
    }

    @Override
    protected List<View> getBulbViews() {
        return bulbArray;
    }

    @Override
    protected int getBulbCount() {
        return 7;
    }

    @Override
    protected CheckBox[] getCheckBoxes() {
        return checkBoxBulbArray;
    }

    @Override
    protected int getLayoutId() {
        return com.lanronia.base2light.R.layout.compoent_mode_color_layout_v8;
    }

    @Override
    protected void applyLightParams(int index, int color, int colorTem, boolean[] enableArray, int brightness) {
        SubModeColorV2 subModeColor = new SubModeColorV2();
        // There are three cases. If both values are 0, only the brightness level is sent. A colour
        // without a temperature sends just the colour, for example color 0xFFFF0000 with colorTem
        // 0 sets only color. A temperature sends white as color, with the temperature in extraFlag
        // and the colour in extraColor.
        if (color == 0 && colorTem == 0) {
            subModeColor.level = brightness;
        } else if (colorTem == 0) {
            subModeColor.color = color;
        } else {
            subModeColor.extraFlag = colorTem;
            subModeColor.extraColor = color;
            subModeColor.color = UtilColor.getWhite();
        }
        // The enabled-bulb mask is attached in every case.
        subModeColor.enabledSegments = enableArray;
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(index));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void openGradualDialog() {
        // Posts a request for the opposite of the current status: status 1 asks for false, and any
        // other value asks for true. No dialog is shown here.
        EventChangeGradual.post(subMode.status != 1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        applySubMode();
    }

    @Override
    public byte getMode() {
        return 0x15;
    }

    @Override
    public int getModeCode() {
        // Same width-based value as the other mode fragments, for example 53 on a 1080-pixel-wide
        // screen.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Throws ClassCastException for any sub-mode that is not a SubModeColorV2.
        this.subMode = (SubModeColorV2) subMode;
        applySubMode();
    }
}
