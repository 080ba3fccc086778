/*
 * Colour-mode page for this light. It shows the saved colour or colour temperature and posts the
 * user's choice as a Mode event on the default EventBus. It keeps the last saved SubModeColor in a
 * field that onModeSaved replaces, and each send edits a copy of it. refreshColorUi only touches
 * the views while they are alive. It is called after initViews and after each save, so the screen
 * follows the device state.
 */
package com.lanronia.stringlightv2.adjust.ui;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.stringlightv2.ble.Mode;
import com.lanronia.stringlightv2.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * Starts with a default SubModeColor so the views have something to show before any mode is
     * saved.
     */
    private SubModeColor subMode = new SubModeColor();

    /**
     * Does nothing while the view is gone; later initViews or onModeSaved calls repaint it.
     */
    private void refreshColorUi() {
        if (isViewAlive()) {
            setSelectedColorWithKelvin(subMode.getColor(), subMode.getKelvin());
        }
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (subMode == null) {
            return null;
        }
        // The list holds at most one entry, the current colour.
        List<Integer> result = new ArrayList<>();
        int color = subMode.getColor();
        if (!result.contains(color)) {
            result.add(color);
        }
        return result;
    }

    @Override
    public void sendColorCommand(int index, int color) {
        // Edits the result of subMode.copy() rather than the field, which only onModeSaved
        // replaces.
        SubModeColor subModeColor = subMode.copy();
        subModeColor.setColor(color);
        // Kelvin and temColor are zeroed so the device reads this as a plain colour, not a
        // temperature.
        subModeColor.setKelvin(0);
        subModeColor.setTemColor(0);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        // Sending is left to whoever subscribes to Mode events on the default bus.
        EventBus.getDefault().post(mode);
        // Records two usage counts: one per sku keyed by the picker index, and one overall
        // colour-mode count.
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(),
                ParamFixedValue.modeColorTypeParam(index));
        AnalyticsRecorder.getInstance().recordTimes("use_count",
                "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int color) {
        SubModeColor subModeColor = subMode.copy();
        // A colour temperature is sent as white with temColor set, and kelvin is derived through
        // Constant.getPowerForColor.
        subModeColor.setColor(UtilColor.getWhite());
        subModeColor.setTemColor(color);
        subModeColor.setKelvin(Constant.getPowerForColor(color));
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(),
                ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count",
                "color_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after super.initViews so the views exist before being filled from subMode.
        refreshColorUi();
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    public int getModeCode() {
        // Scales with screen width using integer division, e.g. 1080 * 37 / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    public byte getMode() {
        // Matches the sub-mode type returned by ColorUiMode.getSubModeType.
        return (byte) 13;
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast assumes a SubModeColor; any other sub-mode type throws ClassCastException.
        this.subMode = ((SubModeColor) subMode);
        refreshColorUi();
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }
}
