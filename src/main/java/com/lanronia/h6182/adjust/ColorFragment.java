/*
 * Color mode page. It keeps the last saved color sub-mode, shows it in the picker, and turns the
 * user's picks into new modes posted on the event bus. Each pick copies the saved mode and changes
 * only the copy, so the kept value changes only when onModeSaved hands back a saved mode. A plain
 * color clears the two-color flag; a temperature sets it, with white as the main color and the
 * temperature as the second color.
 */
package com.lanronia.h6182.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6182.ble.Mode;
import com.lanronia.h6182.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    private SubModeColor colorMode = new SubModeColor();

    @Override
    public byte getMode() {
        return 2;
    }

    @Override
    public int getModeCode() {
        // Scales 37 units of a 750-unit-wide layout to the screen width. For example, a 1080-pixel
        // screen gives 37 * 1080 / 750 = 53 after integer division.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // colorMode starts non-null and only becomes null if onModeSaved receives null.
        if (colorMode == null) {
            return null;
        }

        List<Integer> result = new ArrayList<>();
        result.add(colorMode.getMainColor());
        return result;
    }


    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    public void sendColorCommand(int type, int mainColor) {
        SubModeColor newColorMode = this.colorMode.copy();
        newColorMode.setMainColor(mainColor);
        newColorMode.setTwoColor(false);
        Mode mode = new Mode();
        mode.subMode = newColorMode;
        EventBus.getDefault().post(mode);


        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(type));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int newTemColor) {
        SubModeColor newColorMode = this.colorMode.copy();
        newColorMode.setTwoColor(true);
        newColorMode.setMainColor(UtilColor.getWhite());
        newColorMode.setSecondColor(newTemColor);

        Mode mode = new Mode();
        mode.subMode = newColorMode;
        EventBus.getDefault().post(mode);

        // Temperature changes are counted under color type 3, next to the general color-mode
        // count.
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Expects a SubModeColor; the cast fails on any other sub-mode type.
        colorMode = (SubModeColor) subMode;
        refreshUi();
    }

    private void refreshUi() {
        if (isViewAlive()) {
            // Passes 0 as the temperature when the mode holds a single color.
            int temColor = colorMode.isTwoColor() ? colorMode.getSecondColor() : 0;
            setSelectedColorWithTem(colorMode.getMainColor(), temColor);
        }
    }
}
