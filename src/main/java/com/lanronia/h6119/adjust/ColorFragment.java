/*
 * Single-color screen for sub-mode type 2. A picked color or color temperature is posted as a new
 * Mode on the EventBus and counted in analytics. A sub-mode saved by the base class is shown as
 * the selected color and temperature.
 */
package com.lanronia.h6119.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6119.ble.Mode;
import com.lanronia.h6119.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {

    private SubModeColor colorSubMode = new SubModeColor();

    /**
     * Integer math on the screen width: a width of 1080 gives 1080 * 37 / 750 = 39960 / 750 = 53.
     */
    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    /**
     * The base class must pass a SubModeColor, or this cast throws.
     */
    @Override
    protected void onModeSaved(ISubMode mode) {
        colorSubMode = (SubModeColor) mode;
        refreshSelectedColor();
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    /**
     * A one-entry list holding the saved color, or null when no sub-mode is held.
     */
    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (colorSubMode == null) return null;
        List<Integer> indexes = new ArrayList<>();
        indexes.add(colorSubMode.getColor());
        return indexes;
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    /**
     * A plain color is sent with the other flag off. colorIndex only chooses the analytics
     * parameter.
     */
    @Override
    public void sendColorCommand(int colorIndex, int color) {
        SubModeColor sendSubModeColor = new SubModeColor();
        sendSubModeColor.setOther(false);
        sendSubModeColor.setColor(color);
        AbsMode mode = new Mode();
        mode.subMode = sendSubModeColor;
        EventBus.getDefault().post(mode);
        String modeColorTypeParam = ParamFixedValue.modeColorTypeParam(colorIndex);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), modeColorTypeParam);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    /**
     * A temperature is sent with the other flag on, white as the color and the temperature as the
     * second color. Analytics records color type 3.
     */
    @Override
    protected void onColorTemChanged(int colorTemperature) {
        SubModeColor sendSubModeColor = new SubModeColor();
        sendSubModeColor.setOther(true);
        sendSubModeColor.setColor(UtilColor.rgbToArgb(255, 255, 255));
        sendSubModeColor.setSecondColor(colorTemperature);
        AbsMode mode = new Mode();
        mode.subMode = sendSubModeColor;
        EventBus.getDefault().post(mode);
        String modeColorTypeParam = ParamFixedValue.modeColorTypeParam(3);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), modeColorTypeParam);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshSelectedColor();
    }

    /**
     * Does nothing until the view exists, and initViews calls it again once it does. The
     * temperature is used only when the other flag is set; otherwise 0 is passed.
     */
    private void refreshSelectedColor() {
        if (!isViewAlive()) return;

        int colorTemperature = 0;
        if (colorSubMode.isOther()) {
            colorTemperature = colorSubMode.getSecondColor();
        }
        int savedColor = colorSubMode.getColor();
        setSelectedColorWithTem(savedColor, colorTemperature);
    }

    @Override
    public byte getMode() {
        return 2;
    }
}
