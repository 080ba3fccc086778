/*
 * Color-mode panel that shows the saved color, or white with a temperature, and turns user picks
 * into Mode events on the EventBus. Each pick posts a new SubModeColor built from a copy of the
 * current one. The field holding the current state is replaced only when onModeSaved delivers a
 * saved sub-mode, which then redraws the selection.
 */
package com.lanronia.h6181.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6181.ble.Mode;
import com.lanronia.h6181.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * Current color state shown by the view; it starts as a default SubModeColor until onModeSaved
     * replaces it.
     */
    private SubModeColor subMode = new SubModeColor();

    private void updateColor() {
        if (isViewAlive()) {
            // A temperature is passed only for the custom (color-temperature) state; a plain color
            // uses 0.
            int tem = 0;
            if (this.subMode.isCustom()) {
                tem = this.subMode.getSecondaryColor();
            }
            setSelectedColorWithTem(this.subMode.getColor(), tem);
        }
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Returns null when no sub-mode is held; otherwise a one-element list holding the current
        // color value.
        if (this.subMode == null) {
            return null;
        }

        List<Integer> list = new ArrayList<>();
        list.add(subMode.getColor());
        return list;
    }

    @Override
    public void sendColorCommand(int type, int value) {
        SubModeColor subModeColor = this.subMode.copy();
        subModeColor.setColor(value);
        // A direct color pick clears the custom flag, so updateColor passes no temperature for it.
        subModeColor.setCustom(false);

        AbsMode h616xModel = new Mode();
        h616xModel.subMode = subModeColor;
        EventBus.getDefault().post(h616xModel);
        //--------------设备使用次数统计--------------------------------------------------------------
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(type));
        //--------------设备使用次数统计--------------------------------------------------------------
        //--------------设备模式使用次数--------------------------------------------------------------
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }


    @Override
    protected void onColorTemChanged(int value) {
        SubModeColor subModeColor = this.subMode.copy();
        // Color temperature is stored as custom state: the main color is set to white and the
        // temperature value goes into the secondary color, which updateColor reads back.
        subModeColor.setCustom(true);
        subModeColor.setColor(UtilColor.getWhite());
        subModeColor.setSecondaryColor(value);
        AbsMode h616xModel = new Mode();
        h616xModel.subMode = subModeColor;
        EventBus.getDefault().post(h616xModel);
        //--------------设备使用次数统计--------------------------------------------------------------
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(),ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }


    @Override
    protected void initViews() {
        super.initViews();
        updateColor();
    }

    @Override
    public int getModeCode() {
        // Scales the screen width by 37/750 with integer division; for a 1080-pixel width, 1080*37
        // = 39960, and 39960/750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Casts without checking, so the saved sub-mode must be a SubModeColor.
        this.subMode = (SubModeColor) subMode;
        updateColor();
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

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    public byte getMode() {
        // 0x02 matches ColorUiMode.getSubModeType.
        return 0x02;
    }
}
