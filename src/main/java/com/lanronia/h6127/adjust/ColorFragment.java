/*
 * Color mode screen: a picked color or color temperature becomes a Mode with a SubModeColor, is
 * posted on the default EventBus and is counted in usage analytics. The saved sub mode arrives
 * through onModeSaved and is drawn by refreshColor; initViews also calls refreshColor so a freshly
 * built view shows the current state. Color temperature is offered only when the fragment
 * arguments enable it.
 */
package com.lanronia.h6127.adjust;

import android.os.Bundle;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6127.ble.Mode;
import com.lanronia.h6127.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * Starts as a default SubModeColor and is replaced by each onModeSaved; commands are built
     * from subMode.copy() and posted without being assigned back here.
     */
    private SubModeColor subMode = new SubModeColor();

    private boolean hasWcArgument() {
        Bundle argument = getArguments();
        if (argument != null) {
            // Missing arguments or a missing key both give false.
            boolean support = argument.getBoolean("arguments_key_support_color_wc");
            return support;
        }
        return false;
    }
    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (subMode == null) {
            return null;
        }
        List<Integer> indexList = new ArrayList<>();
        // The list always holds exactly one entry, the current color.
        indexList.add(subMode.getColor());
        return indexList;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    public void sendColorCommand(int sceneId, int color) {
        SubModeColor model = subMode.copy();
        model.setColor(color);
        // A plain pick clears the custom flag, so refreshColor will pass a temperature of 0 for
        // it.
        model.setCustom(false);
        AbsMode absMode = new Mode();
        absMode.subMode = model;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(sceneId));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }


    @Override
    protected void onColorTemChanged(int colorTem) {
        SubModeColor model = subMode.copy();
        // Temperature picks are sent as custom white with the temperature as second color;
        // analytics log them as color type 3.
        model.setCustom(true);
        model.setColor(UtilColor.getWhite());
        model.setSecondColor(colorTem);
        AbsMode absMode = new Mode();
        absMode.subMode = model;
        EventBus.getDefault().post(absMode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }
    @Override
    protected boolean hasColorTem() {
        return hasWcArgument();
    }
    @Override
    protected boolean isCameraVisible() {
        return false;
    }
    @Override
    protected void initViews() {
        super.initViews();
        refreshColor();
    }

    private void refreshColor() {
        if (!isViewAlive()) {
            return;
        }
        int colorTemp = 0;
        // The temperature is shown only for custom modes; otherwise 0 is passed.
        if (subMode.isCustom()) {
            colorTemp = subMode.getSecondColor();
        }
        setSelectedColorWithTem(subMode.getColor(), colorTemp);
    }

    @Override
    public int getModeCode() {
        // Scales the screen width by 37/750 with integer division: a width of 750 gives 37, and a
        // width of 1080 gives 39960/750 = 53.
        return AppUtil.getScreenWidth()*37/750;
    }

    @Override
    protected void onModeSaved(ISubMode subModeValue) {
        // The cast requires the saved sub mode to be a SubModeColor; any other type throws
        // ClassCastException.
        this.subMode = (SubModeColor) subModeValue;
        refreshColor();
    }

    @Override
    public byte getMode() {
        // Mode type 2, the same value ColorUiMode.getSubModeType returns.
        return 2;
    }
}
