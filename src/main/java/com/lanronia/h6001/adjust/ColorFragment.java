/*
 * Connects a color picker screen to the light. The fragment holds the last saved color sub mode
 * and shows it in the picker, and it turns each user pick into a Mode event posted on EventBus.
 * onModeSaved replaces the held SubModeColor and redraws the picker. sendColorCommand and
 * onColorTemChanged each copy the held value, change the copy and post it, so the held state
 * changes only when a saved mode comes back. A color temperature is sent as white plus a second
 * color, with the second color flag set.
 */
package com.lanronia.h6001.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6001.ble.Mode;
import com.lanronia.h6001.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    private SubModeColor colorSubMode = new SubModeColor();

    /**
     * The view may not exist yet, for example when onModeSaved runs before initViews, so the
     * picker is updated only while it is alive; initViews calls this again.
     */
    private void updateColorUi() {
        if (!isViewAlive()) {
            return;
        }
        // Temperature stays 0 unless the second color flag is set, so a plain RGB color never
        // shows an old temperature.
        int colorTem = 0;
        if (colorSubMode.isUseSecondColor()) {
            colorTem = colorSubMode.getSecondColor();
        }
        setSelectedColorWithTem(colorSubMode.getColor(), colorTem);
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Null only if onModeSaved stored a null sub mode; otherwise the list holds just the
        // current color.
        if (colorSubMode == null) {
            return null;
        }
        List<Integer> colors = new ArrayList<>();
        colors.add(colorSubMode.getColor());
        return colors;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    public void sendColorCommand(int position, int color) {
        // Changes a copy, so colorSubMode keeps the saved value until onModeSaved brings the
        // result back.
        SubModeColor k = colorSubMode.copy();
        k.setColor(color);
        // Clearing the flag makes the device use the picked color and not a temperature.
        k.setUseSecondColor(false);
        AbsMode mode = new Mode();
        mode.subMode = k;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(position));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
        SubModeColor k = colorSubMode.copy();
        k.setUseSecondColor(true);
        // The temperature is carried in the second color, with white as the first.
        k.setColor(UtilColor.getWhite());
        k.setSecondColor(colorTem);
        AbsMode mode = new Mode();
        mode.subMode = k;
        EventBus.getDefault().post(mode);
        // Temperature changes are recorded with color type 3, apart from the picker position used
        // in sendColorCommand.
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateColorUi();
    }

    @Override
    public byte getMode() {
        return 2;
    }

    @Override
    public int getModeCode() {
        // Integer division truncates, for example a width of 750 gives 37 and a width of 1080
        // gives 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast throws ClassCastException if the base class passes anything other than a
        // SubModeColor.
        this.colorSubMode = (SubModeColor) subMode;
        updateColorUi();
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
}
