/*
 * A color-mode control page that turns picker actions into color sub modes and posts them on the
 * default EventBus, wrapped in a Mode. Each send builds its sub mode from copy() of the last saved
 * state and changes only the fields it needs. It then records two analytics counts. The held state
 * is replaced only when onModeSaved delivers a saved sub mode, which then refreshes the selection
 * shown.
 */
package com.lanronia.h6159.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6159.ble.Mode;
import com.lanronia.h6159.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {

    /**
     * Last saved color state, read by updateUi and used as the template for every outgoing
     * command; it starts as a default instance so the page can draw before anything is saved.
     */
    private SubModeColor colorSubMode = new SubModeColor();

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
        // A color temperature is sent in multi mode, with white as the first color and the
        // temperature in the second slot; updateUi reads that second slot back whenever multi is
        // set.
        SubModeColor subMode = colorSubMode.copy();
        subMode.setMulti(true);
        subMode.setColor(UtilColor.getWhite());
        subMode.setSecondColor(colorTem);
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);

        // The fixed index 3 stands for the color-temperature choice, whereas sendColorCommand
        // passes the tapped position.
        AnalyticsRecorder.getInstance().recordTimes("use_count",getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count","color_mode","times");
    }

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // The field starts non-null and is only replaced by onModeSaved, so this returns null only
        // if a null sub mode was saved.
        if (colorSubMode == null) return null;
        List<Integer> colors = new ArrayList<>();
        colors.add(colorSubMode.getColor());
        return colors;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    public void sendColorCommand(int position, int color) {
        SubModeColor subMode = colorSubMode.copy();
        subMode.setColor(color);
        // Clearing multi makes updateUi pass 0 as the temperature, so a plain color shows no
        // temperature selection.
        subMode.setMulti(false);
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);

        AnalyticsRecorder.getInstance().recordTimes("use_count",getSku(), ParamFixedValue.modeColorTypeParam(position));
        AnalyticsRecorder.getInstance().recordTimes("use_count","color_mode","times");
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Unchecked cast: a saved sub mode that is not a SubModeColor throws ClassCastException
        // here.
        colorSubMode = (SubModeColor) subMode;
        updateUi();
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    /**
     * Does nothing until the view exists, which is why initViews calls it again once the views are
     * built.
     */
    private void updateUi() {
        if (isViewAlive()) {
            int colorTemp = 0;
            if (colorSubMode.isMulti()) {
                colorTemp = colorSubMode.getSecondColor();
            }
            setSelectedColorWithTem(colorSubMode.getColor(), colorTemp);
        }
    }

    @Override
    public byte getMode() {
        return 2;
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    public int getModeCode() {
        // Scales a fixed ratio by the screen width using integer division; for example, 1080 × 37
        // = 39960, and 39960 / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }


}
