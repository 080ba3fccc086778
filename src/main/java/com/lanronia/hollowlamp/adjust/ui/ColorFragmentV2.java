/*
 * Shows and edits the color mode with type 13 on the AbsColorFragmentV1 base, keeping its state as
 * a SubModeColorV2. RGB and color-temperature picks are written into a copy of that state and
 * posted on the default EventBus as a Mode, with two analytics counts. The held state changes only
 * in onModeSaved, which accepts either a SubModeColor or a SubModeColorV2. It then redraws through
 * applyColorMode, as initViews also does.
 */
package com.lanronia.hollowlamp.adjust.ui;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.SubModeColor;
import com.lanronia.hollowlamp.ble.SubModeColorV2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragmentV2 extends AbsColorFragmentV1 {

    private SubModeColorV2 colorSubMode = new SubModeColorV2();

    // 获取colorSubMode后显示
    private void applyColorMode() {
        if (!isViewAlive()) {
            return;
        }
        // A nonzero temperature selects white with that temperature. Zero selects the stored color
        // with no temperature.
        if (colorSubMode.temperature != 0) {
            setSelectedColorWithKelvin(UtilColor.getWhite(), colorSubMode.temperature);
        } else {
            setSelectedColorWithKelvin(colorSubMode.color, 0);
        }
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (colorSubMode == null) {
            return null;
        }
        // The list holds exactly one entry, the current color value.
        List<Integer> integers = new ArrayList<>();
        integers.add(colorSubMode.color);
        return integers;
    }

    @Override
    public void sendColorCommand(int position, int color) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(this.logTag, "onColorChange:" + color);
        }
        SubModeColorV2 modeColor = colorSubMode.copy();
        modeColor.color = color;
        modeColor.temperature = 0;
        // Zeroing temperature and secondColor keeps this state on the RGB branch of
        // applyColorMode.
        modeColor.secondColor = 0;

        AbsMode mode = new Mode();
        mode.subMode = modeColor;
        EventBus.getDefault().post(mode);

        /*数据上报*/
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(position));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int color) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(this.logTag, "colorTemp:" + color);
        }
        SubModeColorV2 modeColor = colorSubMode.copy();
        modeColor.color = UtilColor.getWhite();
        modeColor.secondColor = color;
        // Unlike ColorFragment, the temperature field here comes from Constant.getPowerForColor.
        // White goes into color, and the picked color goes into secondColor.
        modeColor.temperature = Constant.getPowerForColor(color);

        AbsMode mode = new Mode();
        mode.subMode = modeColor;
        EventBus.getDefault().post(mode);

        /*数据上报*/
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    public int getModeCode() {
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    public byte getMode() {
        return 13;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        applyColorMode();
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // A SubModeColor only updates the three shared fields of the existing SubModeColorV2, and
        // the other fields keep their values. Any other type is cast to SubModeColorV2 and
        // replaces the held state; the cast throws if the object is neither type.
        if (subMode instanceof SubModeColor) {
            SubModeColor modeColor = (SubModeColor) subMode;
            colorSubMode.secondColor = modeColor.secondColor;
            colorSubMode.temperature = modeColor.temperature;
            colorSubMode.color = modeColor.color;
        } else {
            colorSubMode = (SubModeColorV2) subMode;
        }
        applyColorMode();
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }
}
