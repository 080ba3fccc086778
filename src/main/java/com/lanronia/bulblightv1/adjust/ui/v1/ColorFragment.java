/*
 * Color-mode page. It shows the stored color or color temperature and sends the user's choices as
 * Mode events on the EventBus. The shown state lives in subMode and changes only through
 * onModeSaved. The send methods build fresh sub-modes and do not update the screen directly; a
 * saved mode coming back refreshes it.
 */
package com.lanronia.bulblightv1.adjust.ui.v1;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.bulblightv1.adjust.Mode;
import com.lanronia.bulblightv1.adjust.SubModeType;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * Starts as a new SubModeColor so the first refresh has something to read; later it is
     * replaced by onModeSaved.
     */
    private SubModeColor subMode;

    public ColorFragment() {
        subMode = new SubModeColor();
    }

    private void refreshColor() {
        // Called from onModeSaved too, which can run before or after the view exists.
        if(!isViewAlive()){
            return;
        }
        // A temperature of 0 is passed when temperature mode is off, so only the RGB value
        // applies.
        int ct = 0;
        if(subMode.isCtOpen()){
            ct = subMode.getCtRgb();
        }
        setSelectedColorWithKelvin(subMode.getRgb(), ct);
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Null only if onModeSaved stored a null sub-mode.
        if (subMode == null) {
            return null;
        }
        List<Integer> savedColors = new ArrayList<>();
        savedColors.add(subMode.getRgb());
        return savedColors;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected void sendColorCommand(int index, int rgb) {
        // A new sub-mode is sent with temperature off; the stored subMode stays as it is until a
        // saved mode comes back.
        SubModeColor subMode = new SubModeColor();
        subMode.setCtOpen(false);
        subMode.setRgb(rgb);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(index));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int value) {
        SubModeColor subMode = new SubModeColor();
        subMode.setCtOpen(true);
        // In temperature mode the RGB value is fixed to white and the color produced by
        // Constant.getPowerForColor goes into ctRgb.
        subMode.setRgb(UtilColor.rgbToArgb(255, 255, 255));
        int rgb = Constant.getPowerForColor(value);
        subMode.setCtRgb(rgb);
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        // Index 3 tags color-temperature use in the per-sku analytics count.
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (subMode != null) {
            refreshColor();
        }
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    public int getModeCode() {
        // Scales the screen width by 37/750 with integer division; for example, a width of 1080
        // gives 39960 / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected boolean shouldShowLoginHint() {
        return true;
    }

    @Override
    protected boolean isCameraVisible() {
        return true;
    }

    @Override
    public byte getMode() {
        return SubModeType.sub_mode_color;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // Unchecked cast: any sub-mode that is not a SubModeColor throws here.
        this.subMode = (SubModeColor) subMode;
        refreshColor();
    }
}
