/*
 * Color-mode page for sub-mode type 0x02, the value getMode returns, matching ColorUiMode. It
 * keeps the last saved SubModeColor, shows its color and optional color temperature, and turns
 * user picks into new Mode objects posted on the EventBus. Each command is built from a copy of
 * the saved sub-mode, and the field is replaced only through onModeSaved, which also refreshes the
 * selection.
 */
package com.lanronia.h6160.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6160.ble.Mode;
import com.lanronia.h6160.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * Starts as a fresh SubModeColor and is replaced by each saved mode; because onModeSaved
     * casts, the saved sub-mode must be a SubModeColor.
     */
    private SubModeColor subModeColor = new SubModeColor();

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    public byte getMode() {
        return 0x02;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    /**
     * Returns the single current color as a one-element list.
     */
    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (subModeColor == null) return null;
        List<Integer> colors = new ArrayList<>();
        colors.add(subModeColor.getColor());
        return colors;
    }

    /**
     * Working on a copy leaves subModeColor unchanged until onModeSaved. useSecondColor is turned
     * off so that a plain color drops any earlier temperature.
     */
    @Override
    public void sendColorCommand(int colorPosition, int color) {
        SubModeColor subModeColor = this.subModeColor.copy();
        subModeColor.setColor(color);
        subModeColor.setUseSecondColor(false);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(colorPosition));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    /**
     * A temperature is sent as white in the main color plus the temperature in the second color,
     * with useSecondColor on; analytics count it as color type 3.
     */
    @Override
    protected void onColorTemChanged(int tem) {
        SubModeColor subModeColor = this.subModeColor.copy();
        subModeColor.setUseSecondColor(true);
        subModeColor.setColor(UtilColor.getWhite());
        subModeColor.setSecondColor(tem);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        applyCurrentColor();
    }

    /**
     * When the second color is unused, 0 is passed as the temperature, so a plain color yields
     * (color, 0). Nothing happens if the view is gone.
     */
    private void applyCurrentColor() {
        if (isViewAlive()) {
            int color = 0;
            if (subModeColor.isUseSecondColor()) {
                color = subModeColor.getSecondColor();
            }
            setSelectedColorWithTem(subModeColor.getColor(), color);
        }
    }

    @Override
    public int getModeCode() {
        // Scales the screen width by 37/750 with integer division; for example, 1080 px gives
        // 39960 / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        subModeColor = (SubModeColor) subMode;
        applyCurrentColor();
    }
}
