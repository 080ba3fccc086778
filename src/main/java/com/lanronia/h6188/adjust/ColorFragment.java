/*
 * Color page for mode 0x0D. It shows the saved color or color temperature and turns the user's
 * picks into a Mode event on the default EventBus. Each change copies the current SubModeColor,
 * edits the copy and posts it. The held subMode changes only when onModeSaved delivers a saved
 * mode, which also redraws the view.
 */
package com.lanronia.h6188.adjust;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6188.ble.Mode;
import com.lanronia.h6188.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * The field starts as a default SubModeColor so that refreshUi and the send methods have a
     * value before the first onModeSaved.
     */
    private SubModeColor subMode = new SubModeColor();

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    public byte getMode() {
        return (byte) 0x0D;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The argument is assumed to be a SubModeColor, and the cast fails for any other ISubMode.
        this.subMode = (SubModeColor) subMode;
        refreshUi();
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // subMode is null only if onModeSaved was given null. Callers then receive null rather
        // than an empty list.
        if (subMode == null) {
            return null;
        }
        List<Integer> colors = new ArrayList<>();
        colors.add(subMode.getColor());
        return colors;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    public void sendColorCommand(int type, int color) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onColorChange() color = " + color);
        }
        // Picking a plain color zeroes both temperature fields on the copy while keeping the
        // copy's other fields.
        SubModeColor clone = subMode.copy();
        clone.setColor(color);
        clone.setColorTem(0);
        clone.setTemperatureKey(0);

        Mode mode = new Mode();
        mode.subMode = clone;
        // Only the edited copy is posted. The fragment's own subMode stays as it was until a saved
        // mode comes back through onModeSaved.
        EventBus.getDefault().post(mode);
        // Records two counts: one under the SKU with the caller's color-type parameter, and one
        // under color_mode.
        AnalyticsRecorder.getInstance()
                .recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(type));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int colorTemp) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(logTag, "onColorTempChange() colorTemp = " + colorTemp);
        }
        SubModeColor clone = subMode.copy();
        // The key is derived from the chosen temperature through Constant.getPowerForColor, and
        // the key and the temperature are both stored while the existing color is kept.
        int temperatureKey = Constant.getPowerForColor(colorTemp);
        clone.setTemperatureKey(temperatureKey);
        clone.setColorTem(colorTemp);
        Mode mode = new Mode();
        mode.subMode = clone;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance()
                .recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    public int getModeCode() {
        // Scales 37 units per 750 of screen width using integer division. For example, a width of
        // 1080 gives 1080*37/750 = 39960/750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    private void refreshUi() {
        // Returns early while the view is not alive. initViews calls this again, so a mode saved
        // before the views exist is still shown.
        if (!isViewAlive()) {
            return;
        }
        int temperatureKey = subMode.getTemperatureKey();
        int colorTem = subMode.getColorTem();
        // When no temperature key is stored and colorTem differs from rgbToArgb(0, 0, 0), the
        // stored temperature color is shown directly. In every other case, including any nonzero
        // key, the key drives the kelvin selection.
        if (temperatureKey == 0 && colorTem != UtilColor.rgbToArgb(0, 0, 0)) {
            setSelectedColorWithTem(subMode.getColor(), colorTem);
        } else {
            setSelectedColorWithKelvin(subMode.getColor(), temperatureKey);
        }
    }
}
