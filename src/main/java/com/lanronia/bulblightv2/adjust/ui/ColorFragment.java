/*
 * Drives the single-color and color-temperature screen for this light. A user pick goes through
 * sendColorCommand or onColorTemChanged. Each edits a copy of the held SubModeColor, posts it
 * wrapped in a Mode on the default EventBus, and records usage counts. The held subMode changes
 * only when onModeSaved hands in a new one; refreshUi then maps it back onto the picker. initViews
 * also calls refreshUi, so a view built later shows the current state.
 */
package com.lanronia.bulblightv2.adjust.ui;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.bulblightv2.ble.Mode;
import com.lanronia.bulblightv2.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * Holds the last saved color state. It starts as a default SubModeColor and is replaced, not
     * edited, by onModeSaved.
     */
    private SubModeColor subMode = new SubModeColor();

    @Override
    public void sendColorCommand(int select, int colorCode) {
        // The edits go to the object returned by copy(), and subMode itself is replaced only in
        // onModeSaved. Brightness and second color are zeroed for a plain color, which is the case
        // refreshUi reads as plain color.
        SubModeColor cloneMode = subMode.copy();
        cloneMode.setColor(colorCode);
        cloneMode.setBrightness(0);
        cloneMode.setSecondColor(0);
        AbsMode absMode = new Mode();
        absMode.subMode = cloneMode;
        EventBus.getDefault().post(absMode);
        // Each send records two counts: one keyed by sku and picker type, and one for color mode
        // overall.
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(select));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int kelvin) {
        SubModeColor cloneMode = subMode.copy();
        // Sends white with the kelvin in the second color. Brightness gets the value Constant
        // derives from the kelvin, and refreshUi treats any nonzero brightness as this temperature
        // case.
        cloneMode.setColor(UtilColor.getWhite());
        cloneMode.setSecondColor(kelvin);
        cloneMode.setBrightness(Constant.getPowerForColor(kelvin));
        AbsMode absMode = new Mode();
        absMode.subMode = cloneMode;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    public byte getMode() {
        return 13;
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // The result is null only if onModeSaved stored null; otherwise the list holds exactly one
        // entry, the saved color.
        if (null == subMode) return null;
        List<Integer> recentlyColors = new ArrayList<>();
        recentlyColors.add(subMode.getColor());
        return recentlyColors;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    public int getModeCode() {
        // Scales with screen width by 37/750 in integer math. For example, 1080 * 37 / 750 = 53,
        // with the fraction dropped.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // A mode that is not a SubModeColor makes this cast throw ClassCastException, whereas
        // DiyFragment ignores such modes.
        subMode = (SubModeColor) mode;
        refreshUi();
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected boolean isCameraVisible() {
        return true;
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    private void refreshUi() {
        // Does nothing while the view is not alive; initViews calls this again once the view is
        // built.
        if (!isViewAlive()) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ColorFragment", subMode.getBrightness() + "");
        }
        // A nonzero brightness selects the temperature case, where white is shown together with
        // that stored value. A zero brightness shows the stored color with 0.
        if (subMode.getBrightness() != 0) {
            setSelectedColorWithKelvin(UtilColor.getWhite(), subMode.getBrightness());
        } else {
            setSelectedColorWithKelvin(subMode.getColor(), 0);
        }
    }


}
