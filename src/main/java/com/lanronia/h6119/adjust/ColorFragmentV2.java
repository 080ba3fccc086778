/*
 * Per-bulb color screen for sub-mode type 21 with six bulbs. User choices arrive in
 * applyLightParams, become a SubModeColorV2 posted on the EventBus, and are counted in analytics.
 * refreshColorState draws a saved sub-mode back as the selected color, brightness, per-bulb values
 * and gradual switch. The three bound view groups share indexes, so entry i in each refers to the
 * same bulb.
 */
package com.lanronia.h6119.adjust;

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
import com.lanronia.h6119.R;
import com.lanronia.h6119.ble.EventChangeGradual;
import com.lanronia.h6119.ble.Mode;
import com.lanronia.h6119.ble.SubModeColorV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragmentV2 extends AbsColorFragmentV7 {

    @BindViews({R.id.tv_brightness1, R.id.tv_brightness2, R.id.tv_brightness3, R.id.tv_brightness4, R.id.tv_brightness5, R.id.tv_brightness6})
    List<TextView> brightnessArray;
    @BindViews({R.id.view_bulb1, R.id.view_bulb2, R.id.view_bulb3, R.id.view_bulb4, R.id.view_bulb5, R.id.view_bulb6})
    List<View> bulbArray;
    /**
     * Held as an array, not a List. Index i must match the same bulb in bulbArray and
     * brightnessArray.
     */
    @BindViews({R.id.checkbox_bulb1, R.id.checkbox_bulb2, R.id.checkbox_bulb3, R.id.checkbox_bulb4, R.id.checkbox_bulb5, R.id.checkbox_bulb6})
    CheckBox[] checkBoxBulbArray;

    private SubModeColorV2 colorSubMode = new SubModeColorV2();

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        colorSubMode = (SubModeColorV2) mode;
        refreshColorState();
    }

    /**
     * Chooses one of three payloads. Color and temperature both 0 sends the brightness in the mode
     * field. Temperature 0 sends the color. Otherwise the other flag is set, the temperature goes
     * in speed, the color becomes the second color and white the main one. For example, color 0,
     * tem 0 and brightness 50 sends mode 50. segments is attached in all three cases.
     */
    @Override
    protected void applyLightParams(int colorType, int color, int tem, boolean[] segments, int brightness) {
        SubModeColorV2 sendSubModeColor = new SubModeColorV2();
        if (color == 0 && tem == 0) {
            sendSubModeColor.setOther(false);
            sendSubModeColor.mode = brightness;
        } else if (tem == 0) {
            sendSubModeColor.setOther(false);
            sendSubModeColor.setColor(color);
        } else {
            sendSubModeColor.setOther(true);
            sendSubModeColor.speed = tem;
            sendSubModeColor.setSecondColor(color);
            sendSubModeColor.setColor(UtilColor.getWhite());
        }
        sendSubModeColor.segments = segments;
        AbsMode mode = new Mode();
        mode.subMode = sendSubModeColor;
        EventBus.getDefault().post(mode);
        String modeColorTypeParam = ParamFixedValue.modeColorTypeParam(colorType);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), modeColorTypeParam);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    /**
     * Requests the opposite of the stored gradual state: status 1 posts false, and any other
     * status posts true.
     */
    @Override
    protected void openGradualDialog() {
        boolean isOpenGradual = colorSubMode.status == 1;
        EventChangeGradual.post(!isOpenGradual);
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
    protected int getLayoutId() {
        return com.lanronia.base2light.R.layout.compoent_mode_color_layout_v7;
    }

    @Override
    protected CheckBox[] getCheckBoxes() {
        return checkBoxBulbArray;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshColorState();
    }

    /**
     * The bulb's index in bulbArray selects its checkbox and label. The label color follows the
     * state before the toggle: a bulb that was checked gets the style 1 text color, and one that
     * was unchecked gets style 2.
     */
    @OnClick({R.id.view_bulb1, R.id.view_bulb2, R.id.view_bulb3, R.id.view_bulb4, R.id.view_bulb5, R.id.view_bulb6})
    public void onClickLightBulbs(View view) {
        int index = bulbArray.indexOf(view);
        if (LogInfra.openLog()) LogInfra.Log.i(logTag, "onClickLightBulbs() index = " + index);
        CheckBox checkBox = checkBoxBulbArray[index];
        boolean checked = checkBox.isChecked();
        checkBox.setChecked(!checked);
        TextView brightnessText = brightnessArray.get(index);
        int textColor = checked ? com.lanronia.base2light.R.color.font_style_172_1_textColor
                : com.lanronia.base2light.R.color.font_style_172_2_textColor;
        brightnessText.setTextColor(ResUtil.getColor(textColor));
    }

    /**
     * Does nothing until the view exists, and initViews calls it again once it does. The selected
     * color comes from the first matching case below. Per-bulb colors and brightnesses are applied
     * only when present and non-empty.
     */
    private void refreshColorState() {
        if (!isViewAlive()) return;
        SubModeColorV2 subModeColorV2 = colorSubMode;
        int color = subModeColorV2.color;
        int secondColor = subModeColorV2.secondColor;
        int mode = subModeColorV2.mode;
        // A preset second color wins when the main color is 0 or white. A black or zero main color
        // shows the default UI color only when mode is 0 and there is no brightness set. Any other
        // color is shown as it is.
        if ((color == 0 && UtilColor.isPresetColor(secondColor)) ||
                (subModeColorV2.color == UtilColor.getWhite() && UtilColor.isPresetColor(secondColor))) {
            setCheckedColor(subModeColorV2.secondColor);
        } else if (color == UtilColor.rgbToArgb(0, 0, 0) || color == 0 || color == ResUtil.getColor(R.color.black)) {
            if (mode == 0 && subModeColorV2.brightnessSet == null) {
                setCheckedColor(ResUtil.getColor(R.color.ui_light_style_1));
            }
        } else {
            setCheckedColor(color);
        }
        // Mode 0 carries no brightness, so the brightness selection is left unchanged.
        if (mode != 0)
            setCheckedBrightness(mode);
        int[] colorSet = subModeColorV2.colorSet;
        if (colorSet != null && colorSet.length > 0)
            setColorValues(colorSet);
        int[] brightnessSet = subModeColorV2.brightnessSet;
        if (brightnessSet != null && brightnessSet.length > 0)
            setBrightnessValues(brightnessSet);

        // The temperature row shows white with the preset when secondColor is a preset, and
        // otherwise the main color with temperature 0.
        if (UtilColor.isPresetColor(secondColor)) {
            setSelectedColorWithTem(UtilColor.getWhite(), secondColor);
        } else {
            setSelectedColorWithTem(color, 0);
        }
        boolean sw = subModeColorV2.status == 1;
        setGradualSwitch(sw);
    }

    @Override
    public byte getMode() {
        return 21;
    }

    @Override
    protected int getBulbCount() {
        return 6;
    }

}
