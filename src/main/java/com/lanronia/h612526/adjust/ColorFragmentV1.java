/*
 * Colour page built on AbsColorFragmentV3 that turns colour picks into a SubModeColor posted
 * inside a Mode on the EventBus. Unlike ColorFragment, applyColor does not store what it posts:
 * this.subMode changes only through onModeSaved, which repaints the page. Painting picks a
 * fallback style colour for black or unset values, shows warm presets as white with a temperature,
 * and sets the gradual switch from status 1.
 */
package com.lanronia.h612526.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV3;
import com.lanronia.h612526.R;
import com.lanronia.h612526.ble.Mode;
import com.lanronia.h612526.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class ColorFragmentV1 extends AbsColorFragmentV3 {
    private SubModeColor subMode = new SubModeColor();



    @Override
    protected void applyColor(int which, int colorValue, int progress, boolean[] enableSelect) {
        SubModeColor subMode = this.subMode;
        if(subMode == null){
            return;
        }
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setColor(colorValue);
        subModeColor.enabledSegments = enableSelect;
        subModeColor.setStatus(subMode.getStatus());
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);

        String type = ParamFixedValue.modeColorTypeParam(which);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), type);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    public byte getMode() {
        return 11;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The saved mode must be a SubModeColor, or the cast throws.
        this.subMode = (SubModeColor) subMode;
        updateColorUi();
    }

    private void updateColorUi() {
        if(isViewAlive()) {
            int color = subMode.getColor();
            // black or unset colors are shown with the default style color instead
            if (color == UtilColor.rgbToArgb(0, 0, 0) || color== 0 || color== ResUtil.getColor(R.color.black)) {
                applyColorToSelected(ResUtil.getColor(R.color.ui_light_style_1));
            } else {
                applyColorToSelected(color);
            }

            // Bulb colours are applied only when the array exists and is non-empty.
            if(subMode.colors != null && subMode.colors.length>0){
                setBulbColors(subMode.colors);
            }
            // A preset colour is shown as white with that value as the temperature; other colours
            // use temperature 0.
            if(UtilColor.isPresetColor(color)){
                setSelectedColorWithTem(UtilColor.getWhite(),  color);
            }else{
                setSelectedColorWithTem(color, 0);
            }
            // The switch shows on only for status exactly 1.
            setGradualSwitch(subMode.getStatus() == 1);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateColorUi();
    }

    @Override
    protected void toggleGradual() {
        // Asks for the opposite status, 0 when on and 1 when off. The switch updates when the
        // saved mode returns through onModeSaved.
        ColorGradualEvent.post(subMode.isOn() ? 0 : 1);
    }

    @Override
    public int getModeCode() {
        // Same scaling as ColorFragment: the screen width times 37/750 with integer division, so
        // 1080 px gives 53.
        int w = 750;
        int screenW = AppUtil.getScreenWidth();
        int itemWidth = screenW * 37 / w;
        return itemWidth;
    }
}
