/*
 * Shows the single-colour mode for this light and turns user picks into Mode events on the
 * EventBus. Picking a colour posts a non-dual SubModeColor, and picking a colour temperature posts
 * a dual one with white as its first colour. Each send is also counted through AnalyticsRecorder.
 * The field subMode holds the last saved state: onModeSaved replaces it and refreshUi copies it
 * into the views, which initViews also does once the views exist.
 */
package com.lanronia.chassislightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.chassislightv1.ble.Mode;
import com.lanronia.chassislightv1.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {

    /**
     * Starts as an empty SubModeColor so refreshUi can run before any saved mode has arrived.
     */
    private SubModeColor subMode = new SubModeColor();

    private void refreshUi() {
        if (isViewAlive()) {
            int color = 0;
            // The second colour is shown only for a dual sub-mode; otherwise 0 is passed as the
            // temperature colour.
            if (subMode.isDual()) {
                color = subMode.getSecondColor();
            }
            setSelectedColorWithTem(subMode.getColor(), color);
        }
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // subMode can only become null if onModeSaved is handed null, because the cast lets null
        // through.
        if (null == subMode) {
            return null;
        }
        List<Integer> indexes = new ArrayList<>();
        indexes.add(subMode.getColor());
        return indexes;
    }

    @Override
    public void sendColorCommand(int index, int color) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setDual(false);
        subModeColor.setColor(color);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count",getSku(), ParamFixedValue.modeColorTypeParam(index));
        AnalyticsRecorder.getInstance().recordTimes("use_count","color_mode","times");
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.setDual(true);
        // Dual mode sends white as the first colour and the chosen temperature as the second,
        // which is the same pair refreshUi reads back.
        subModeColor.setColor(UtilColor.rgbToArgb(255, 255, 255));
        subModeColor.setSecondColor(colorTem);
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        // Temperature picks are recorded under type parameter 3 rather than under a picker index.
        AnalyticsRecorder.getInstance().recordTimes("use_count",getSku(), ParamFixedValue.modeColorTypeParam(3));
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshUi();
    }

    @Override
    public byte getMode() {
        return 2;
    }

    @Override
    public int getModeCode() {
        // Integer arithmetic: on a 1080-pixel-wide screen this gives 1080 * 37 / 750 = 39960 / 750
        // = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast throws ClassCastException if a sub-mode of another type is delivered.
        this.subMode = (SubModeColor) subMode;
        refreshUi();
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected boolean isNinthColorEnabled() {
        return true;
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
}
