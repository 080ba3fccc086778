/*
 * Color-mode panel that keeps the last saved SubModeColor and redraws from it, and turns user
 * picks into a new Mode posted on the EventBus. It redraws when views are first built and whenever
 * a saved mode arrives through onModeSaved. Each send builds a modified copy rather than editing
 * the held sub-mode.
 */
package com.lanronia.pact_tvlightv3.adjust.ui;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV4;
import com.lanronia.pact_tvlightv3.ble.Mode;
import com.lanronia.pact_tvlightv3.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV4 {
    /**
     * Only the first redraw applies the saved send flags, so later saved modes do not reset the
     * user's switch selection.
     */
    private boolean colorInitialized;
    private SubModeColor subMode = new SubModeColor();

    /**
     * With no segments, the stored color and brightness fill the selection. Otherwise the first
     * two segments each give a background color. A segment's first value is used directly when its
     * second value is 0; if not, the color is the third entry of Constant.getPowerPlan for that
     * second value.
     */
    private void refreshColorUi() {
        if (!isViewAlive()) {
            return;
        }
        // Index 0 and index 1 are both read, so a non-empty list must hold at least two entries.
        List<int[]> segments = subMode.getSegments();
        if (segments == null || segments.isEmpty()) {
            applyColorToSelected(subMode.getColor(), subMode.getBrightness());
        } else {
            int[] colorWithBrightness = new int[2];
            int[] segmentValue1 = segments.get(0);
            if (segmentValue1[1] == 0) {
                colorWithBrightness[0] = segmentValue1[0];
            } else {
                int[] c = Constant.getPowerPlan(segmentValue1[1]);
                colorWithBrightness[0] = c[2];
            }
            int[] segmentValue2 = segments.get(1);
            if (segmentValue2[1] == 0) {
                colorWithBrightness[1] = segmentValue2[0];
            } else {
                int[] c = Constant.getPowerPlan(segmentValue2[1]);
                colorWithBrightness[1] = c[2];
            }
            setBgColors(colorWithBrightness);
        }

        // 读取switch状态
        if (!colorInitialized) {
            setSwitchSelected(subMode.getSendFlags());
            colorInitialized = true;
        }
        setSelectedColorWithKelvin(subMode.getColor(), subMode.getBrightness());
        // 读取switch是否显示
        if (null != subMode.getActiveFlags()) {
            updateSwitchVisibility(subMode.getActiveFlags());
        }
    }

    @Override
    protected void applyLight(int type, int color, int brightness, boolean[] sendFlags) {
        // The color is kept only when brightness is 0; any other brightness sends
        // UtilColor.getWhite together with that brightness.
        int pickColor = brightness == 0 ? color : UtilColor.getWhite();
        SubModeColor copy = subMode.copy();
        copy.setColor(pickColor);
        copy.setBrightness(brightness);
        copy.setSendFlags(sendFlags);
        // Posting the Mode is the send path; in this class the held sub-mode changes only when a
        // saved mode comes back through onModeSaved.
        AbsMode mode = new Mode();
        mode.subMode = copy;
        EventBus.getDefault().post(mode);
        // 记录color mode使用次数
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(type));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }
    @Override
    protected void initViews() {
        super.initViews();
        refreshColorUi();
    }

    @Override
    public int getModeCode() {
        // Scales 37 by screen width over 750 using integer math, multiplying first to keep
        // precision. For example, a width of 1080 gives 39960 / 750 = 53.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode iSubMode) {
        // The cast assumes the saved mode is a SubModeColor; any other type throws
        // ClassCastException.
        subMode = (SubModeColor) iSubMode;
        refreshColorUi();
    }

    @Override
    protected Colors getSavedColor() {
        // No saved color set is supplied.
        return null;
    }

    @Override
    public byte getMode() {
        // Matches the sub-mode type that ColorUiMode reports.
        return 0x0d;
    }
}
