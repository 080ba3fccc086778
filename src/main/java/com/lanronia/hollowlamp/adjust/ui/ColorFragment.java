/*
 * Shows and edits the color mode with type 13, which matches ColorUiMode. Each RGB or
 * color-temperature pick is written into the object returned by colorSubMode.copy(). That object
 * is posted on the default EventBus as a Mode, and two analytics counts are recorded. colorSubMode
 * itself is replaced only in onModeSaved, which redraws through applyColorMode, as initViews also
 * does.
 */
package com.lanronia.hollowlamp.adjust.ui;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV5;
import com.lanronia.hollowlamp.ble.Mode;
import com.lanronia.hollowlamp.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV5 {

    private SubModeColor colorSubMode = new SubModeColor();

    // 获取colorSubMode后显示
    private void applyColorMode() {
        if (!isViewAlive()) {
            return;
        }
        // A nonzero temperature means color-temperature display, so white is shown with that
        // temperature. A temperature of zero shows the stored RGB color with temperature 0.
        if (colorSubMode.temperature != 0) {
            applyColorState(UtilColor.getWhite(), colorSubMode.temperature);
        } else {
            applyColorState(colorSubMode.color, 0);
        }
    }

    @Override
    protected List<Integer> getColorList() {
        if (colorSubMode == null) {
            return null;
        }
        // The list always holds exactly one entry, the current color value.
        List<Integer> integers = new ArrayList<>();
        integers.add(colorSubMode.color);
        return integers;
    }

    @Override
    public void applyColor(int position, int color) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(this.logTag, "onColorChange:" + color);
        }
        SubModeColor modeColor = colorSubMode.copy();
        modeColor.color = color;
        // Zeroing temperature and secondColor makes applyColorMode take the RGB branch if this
        // state later comes back through onModeSaved.
        modeColor.temperature = 0;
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
        SubModeColor modeColor = colorSubMode.copy();
        // A color temperature is sent as white. The picked color goes into secondColor, and the
        // temperature field is derived from it by Constant.getBrightnessForColor. That derived
        // value must be nonzero for applyColorMode to show it as a temperature.
        modeColor.color = UtilColor.getWhite();
        modeColor.secondColor = color;
        modeColor.temperature = Constant.getBrightnessForColor(color);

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
    protected void initViews() {
        super.initViews();
        applyColorMode();
    }

    @Override
    protected boolean isCameraSupported() {
        return false;
    }

    @Override
    protected boolean isColorTemSupported() {
        return true;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Any sub mode other than a SubModeColor makes this cast throw.
        colorSubMode = (SubModeColor) subMode;
        applyColorMode();
    }
}
