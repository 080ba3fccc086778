/*
 * Color-mode screen that turns the user's picks into SubModeColor changes and posts each change on
 * the default EventBus, wrapped in a Mode. Every send works on a copy of colorSubMode, so the held
 * state changes only when onModeSaved supplies a new sub-mode, which then redraws through
 * refreshState. A plain color clears the special flag. A color-temperature pick sets the flag,
 * forces the main color to white and stores the temperature in the second color.
 */
package com.lanronia.h6101.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6101.ble.Mode;
import com.lanronia.h6101.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {

    /**
     * Holds the SubModeColor defaults until onModeSaved replaces it; refreshState always draws
     * from this field.
     */
    private SubModeColor colorSubMode = new SubModeColor();

    private void refreshState() {
        // Skips drawing when the view is gone, so onModeSaved can arrive at any time.
        if (!isViewAlive()) {
            return;
        }
        // The temperature is passed only in the special state; a plain color is shown with 0.
        int colorTem = 0;
        if (colorSubMode.isSpecial()) {
            colorTem = colorSubMode.getSecondColor();
        }
        setSelectedColorWithTem(colorSubMode.getMainColor(), colorTem);
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Null only if onModeSaved was handed null, since the field starts non-null.
        if (colorSubMode == null) {
            return null;
        }
        List<Integer> ret = new ArrayList<>();
        ret.add(colorSubMode.getMainColor());
        return ret;
    }

    @Override
    public void sendColorCommand(int index, int colorInt) {
        // Copy, so the shown state stays unchanged until a saved mode is handed back.
        SubModeColor subModeColor = colorSubMode.copy();
        subModeColor.setMainColor(colorInt);
        subModeColor.setSpecial(false);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(index));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int tempInt) {
        SubModeColor subModeColor = colorSubMode.copy();
        subModeColor.setSpecial(true);
        subModeColor.setMainColor(UtilColor.getWhite());
        subModeColor.setSecondColor(tempInt);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        // Temperature picks always report the fixed type index 3.
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshState();
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    public byte getMode() {
        // 2 matches BleProtocol.sub_mode_color.
        return 2;
    }

    @Override
    public int getModeCode() {
        // Integer math with the multiply done first: a 1080-pixel-wide screen gives 37 * 1080 /
        // 750 = 53.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode sm) {
        // Unchecked cast: an ISubMode of any other type throws ClassCastException here.
        this.colorSubMode = (SubModeColor) sm;
        refreshState();
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }
}
