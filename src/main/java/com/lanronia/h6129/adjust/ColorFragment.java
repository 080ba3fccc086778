/*
 * Color mode page. It keeps the last saved SubModeColor, shows its color and optional white
 * temperature on the view, and turns color or temperature picks into a new Mode posted on the
 * default EventBus, recording analytics each time. Each pick edits a copy of the saved sub mode
 * and changes only its color fields. The fragment's own state changes only when onModeSaved
 * replaces the sub mode and refreshes the view.
 */
package com.lanronia.h6129.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6129.ble.Mode;
import com.lanronia.h6129.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * Starts as a default SubModeColor until onModeSaved supplies the saved one.
     */
    private SubModeColor subMode = new SubModeColor();

    private void refreshSubMode() {
        if (!isViewAlive()) {
            return;
        }
        // A temperature is passed only when otherMode is set, which onColorTemChanged does
        // together with a white color. Otherwise 0 is passed.
        int whiteTem = 0;
        if (subMode.isOtherMode()) {
            whiteTem = subMode.getSecondColor();
        }
        setSelectedColorWithTem(subMode.getColor(), whiteTem);
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Returns a single-element list holding the saved color.
        if (subMode == null) {
            return null;
        }
        List<Integer> colorIndexes = new ArrayList<>();
        colorIndexes.add(subMode.getColor());
        return colorIndexes;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    public byte getMode() {
        // Sub mode type 2, the same value as ColorUiMode.getSubModeType.
        return 2;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    public void sendColorCommand(int colorSerialNum, int color) {
        SubModeColor subModeColor = subMode.copy();
        subModeColor.setColor(color);
        // A plain color pick clears otherMode, so refreshSubMode stops passing the temperature.
        subModeColor.setOtherMode(false);

        final AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        // Only the new Mode is posted here. The saved subMode field changes only when onModeSaved
        // is called.
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(colorSerialNum));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
        SubModeColor subModeColor = subMode.copy();
        subModeColor.setOtherMode(true);
        // The white temperature is sent as otherMode with a white main color and the temperature
        // in secondColor, which refreshSubMode reads back.
        subModeColor.setColor(UtilColor.getWhite());
        subModeColor.setSecondColor(colorTem);

        final AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        // Temperature picks are recorded under color type 3.
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshSubMode();
    }

    @Override
    public int getModeCode() {
        // Scales with screen width using integer division. For example, a 1080 px wide screen
        // gives 1080 * 37 / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast assumes the saved sub mode is a SubModeColor; any other type throws
        // ClassCastException.
        this.subMode = (SubModeColor) subMode;
        refreshSubMode();
    }
}
