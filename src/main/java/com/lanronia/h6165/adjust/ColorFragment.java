/*
 * Color mode page that shows the last saved color sub mode and turns each color or temperature
 * pick into a new Mode posted on the EventBus, recording usage counts. The held colorSubMode
 * changes only when onModeSaved delivers a saved sub mode. Picks work on copies, and the view
 * refreshes from saved state.
 */
package com.lanronia.h6165.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6165.ble.Mode;
import com.lanronia.h6165.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    private SubModeColor colorSubMode = new SubModeColor();

    private void refreshColor() {
        if (!isViewAlive()) {
            return;
        }
        // The second color is shown only in white mode; otherwise 0 is passed.
        int secondColor = 0;
        if (colorSubMode.isWhiteMode()) {
            secondColor = colorSubMode.getSecondColor();
        }
        setSelectedColorWithTem(colorSubMode.getColor(), secondColor);
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (colorSubMode == null) {
            return null;
        }
        // A single-entry list holding the saved sub mode's color value.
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
        // Works on a copy so colorSubMode keeps the saved state until onModeSaved replaces it.
        // Picking a palette color always leaves white mode.
        SubModeColor subMode = colorSubMode.copy();
        subMode.setColor(color);
        subMode.setWhiteMode(false);
        AbsMode absMode = new Mode();
        absMode.subMode = subMode;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(position));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int temValue) {
        // A temperature pick switches to white mode: the color is set to white and the temperature
        // value is kept as the second color, which refreshColor shows back.
        SubModeColor subMode = colorSubMode.copy();
        subMode.setWhiteMode(true);
        int color = UtilColor.getWhite();
        subMode.setColor(color);
        subMode.setSecondColor(temValue);
        AbsMode absMode = new Mode();
        absMode.subMode = subMode;
        EventBus.getDefault().post(absMode);
        // Recorded under color type 3, apart from the palette positions passed to
        // sendColorCommand.
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshColor();
    }

    @Override
    public int getModeCode() {
        // Scales with screen width: on a 1080-pixel-wide screen, 1080 * 37 / 750 = 53 with integer
        // division.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        // 2 matches ColorUiMode.getSubModeType.
        return 2;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        colorSubMode = (SubModeColor) iSubMode;
        refreshColor();
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }
}
