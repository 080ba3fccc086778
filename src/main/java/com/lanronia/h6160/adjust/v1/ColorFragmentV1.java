/*
 * Color page for the V1 color sub-mode. Applying a color posts a new Mode on the EventBus and
 * records a use count, and the gradual toggle posts a change event. The page draws from the last
 * saved sub-mode, which onModeSaved stores in subMode and which is redrawn both on view init and
 * on each save.
 */
package com.lanronia.h6160.adjust.v1;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV3;
import com.lanronia.h6160.R;
import com.lanronia.h6160.ble.BleProtocol;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.v1.EventChangeGradual;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class ColorFragmentV1 extends AbsColorFragmentV3 {
    /**
     * Holds the last saved state; until onModeSaved replaces it, this has color 0 and gradualType
     * 0, and ledColors is null.
     */
    private SubModeColorV1 subMode = new SubModeColorV1();

    @Override
    protected void applyColor(int type, int color, int segIdx, boolean[] selected) {
        // A fresh object carries the request, so subMode changes only when onModeSaved delivers
        // the saved state.
        SubModeColorV1 subModeColorV1 = new SubModeColorV1();
        subModeColorV1.color = color;
        subModeColorV1.selected = selected;
        Mode mode = new Mode();
        mode.subMode = subModeColorV1;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(type));
    }

    @Override
    protected void toggleGradual() {
        // Posts the opposite of the saved state: gradualType 1 counts as on and posts false, and
        // any other value posts true.
        EventChangeGradual.postChange(subMode.gradualType != 1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        applySubMode();
    }


    private void applySubMode() {
        // Nothing is drawn without live views; initViews calls this again once they exist.
        if (isViewAlive()) {
            int color = subMode.color;
            // Pure black, 0 (the unset default) and the black resource are all shown as the
            // ui_light_style_1 color instead.
            if (color == UtilColor.rgbToArgb(0, 0, 0) || color == 0 || color == ResUtil.getColor(R.color.black)) {
                applyColorToSelected(ResUtil.getColor(R.color.ui_light_style_1));
            } else {
                applyColorToSelected(color);
            }
            int[] ledColors = subMode.ledColors;
            // Bulbs are redrawn only when the saved state carries a non-empty per-LED color array.
            if (ledColors != null && ledColors.length > 0) {
                setBulbColors(ledColors);
            }
            // A preset color is passed as the temperature, with white as the selected color. Any
            // other color becomes the selected color with temperature 0.
            if (UtilColor.isPresetColor(color)) {
                setSelectedColorWithTem(UtilColor.getWhite(), color);
            } else {
                setSelectedColorWithTem(color, 0);
            }
            setGradualSwitch(subMode.gradualType == 1);
        }
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast requires a SubModeColorV1; any other sub-mode throws ClassCastException.
        this.subMode = (SubModeColorV1) subMode;
        applySubMode();
    }

    @Override
    public int getModeCode() {
        // Multiplies before the integer division. For example, a 1080 px screen gives 1080*37 =
        // 39960, and 39960/750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        return BleProtocol.sub_mode_color_v1;
    }
}
