/*
 * Color mode panel backed by a SubModeColor. A user pick becomes a new Mode posted on the
 * EventBus, and saved sub-modes return through onModeSaved, which stores them and redraws.
 * applySubMode is the one redraw path: it runs at view init and after each save, and does nothing
 * while the view is not alive. The gradual switch posts the inverse of the stored mode flag
 * instead of changing it locally.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV3;
import com.lanronia.dreamcolorlightv1.R;
import com.lanronia.dreamcolorlightv1.ble.EventChangeGradual;
import com.lanronia.dreamcolorlightv1.ble.Mode;
import com.lanronia.dreamcolorlightv1.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV3 {
    private SubModeColor subMode = new SubModeColor();

    private void applySubMode() {
        if (!isViewAlive()) return;
        int color = subMode.color;
        // A zero or black color is shown as the ui_light_style_1 color instead.
        if (color == UtilColor.rgbToArgb(0, 0, 0) || color == 0 || color == ResUtil.getColor(R.color.black))
            applyColorToSelected(ResUtil.getColor(R.color.ui_light_style_1));
        else
            applyColorToSelected(color);
        int[] colors = subMode.colors;
        if (colors != null && colors.length > 0) {
            setBulbColors(colors);
        }

        // A preset color is shown as white, with the preset as the temperature value; other colors
        // use temperature 0.
        if (UtilColor.isPresetColor(color))
            setSelectedColorWithTem(UtilColor.getWhite(), color);
        else
            setSelectedColorWithTem(color, 0);

        setGradualSwitch(subMode.mode == 1);
    }

    @Override
    protected void applyColor(int modeColorType, int color, int brightness, boolean[] enables) {
        // Only the color and the segment enables are set; brightness is not used here.
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = color;
        subModeColor.enabled = enables;
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(modeColorType));
        AnalyticsRecorder.getInstance().recordTimes("use_count","color_mode", "times");
    }


    @Override
    protected void toggleGradual() {
        EventChangeGradual.post(subMode.mode != 1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        applySubMode();
    }

    @Override
    public int getModeCode() {
        // Example: a 1080-pixel-wide screen gives 37 * 1080 / 750 = 53 with integer division.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        this.subMode = ((SubModeColor) subMode);
        applySubMode();
    }

    @Override
    public byte getMode() {
        return (byte) 0x0b;
    }

}
