/*
 * Colour-mode page: it shows the last saved SubModeColor and turns palette picks and
 * colour-temperature changes into new Mode events posted on the default EventBus, each with usage
 * counters. colorMode is replaced only in onModeSaved, and every command edits a copy, so the
 * shown state stays as last saved. refreshUi draws colorMode after views are built and after a
 * save, and skips while the view is not alive.
 */
package com.lanronia.homelightv1.adjust.ui;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.homelightv1.ble.Mode;
import com.lanronia.homelightv1.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    private SubModeColor colorMode = new SubModeColor();


    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (colorMode == null) {
            return null;
        }
        List<Integer> indexes = new ArrayList<>();
        indexes.add(colorMode.getColor());
        return indexes;
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    public void sendColorCommand(int colorType, int colorIndex) {
        // Picking a palette colour zeroes both temperature fields, so a colour choice clears any
        // colour temperature set before.
        SubModeColor modeColor = colorMode.copy();
        modeColor.setColor(colorIndex);
        modeColor.setColorTem(0);
        modeColor.setTemColor(0);
        AbsMode mode1 = new Mode();
        mode1.subMode = modeColor;
        EventBus.getDefault().post(mode1);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(colorType));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int progress) {
        SubModeColor modeColor = colorMode.copy();
        modeColor.setTemColor(progress);
        // The slider value is kept as temColor, and colorTem is derived from it by
        // Constant.getPowerForColor; the colour index from the copy is left unchanged.
        modeColor.setColorTem(Constant.getPowerForColor(progress));
        AbsMode mode1 = new Mode();
        mode1.subMode = modeColor;
        EventBus.getDefault().post(mode1);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    public byte getMode() {
        return 0x0D;
    }

    @Override
    public int getModeCode() {
        // Multiplying before dividing keeps integer precision: on a 1080-pixel-wide screen, 37 *
        // 1080 = 39960 and 39960 / 750 = 53, whereas 37 / 750 alone would truncate to 0.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        // The cast requires mode to be a SubModeColor.
        colorMode = (SubModeColor) mode;
        refreshUi();
    }

    private void refreshUi() {
        if (!isViewAlive()) {
            return;
        }
        setSelectedColorWithKelvin(colorMode.getColor(), colorMode.getColorTem());
    }

}
