/*
 * Colour-mode page for this light: colour picks become Mode objects posted on the EventBus, and
 * the page shows the colour of the last saved sub-mode. colorSubMode holds the SubModeColor that
 * onModeSaved last received. Each command copies it, changes the colour fields and posts the copy,
 * so the stored value changes only in onModeSaved. refreshColorState redraws the selection after
 * view setup and after each save, and does nothing while the view is not alive.
 */
package com.lanronia.h6105.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6105.ble.Mode;
import com.lanronia.h6105.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
    /**
     * Starts as a default SubModeColor, so that the send methods and refreshColorState have a
     * source before any mode is saved.
     */
    private SubModeColor colorSubMode = new SubModeColor();

    @Override
    protected boolean isCameraVisible() {
        return false;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (colorSubMode == null) {
            return null;
        }
        // One-element list holding the saved main colour.
        List<Integer> ret = new ArrayList<>();
        ret.add(colorSubMode.getColor());
        return ret;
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
    public void sendColorCommand(int type, int color) {
        SubModeColor colorMode = colorSubMode.copy();
        colorMode.setColor(color);
        // A picked colour turns the enabled flag off; onColorTemChanged turns it on, and
        // refreshColorState reads the second colour as a temperature only while the flag is on.
        colorMode.setEnabled(false);
        Mode mode = new Mode();
        mode.subMode = colorMode;
        EventBus.getDefault().post(mode);

        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(type));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected void onColorTemChanged(int tem) {
        SubModeColor colorMode = colorSubMode.copy();
        colorMode.setEnabled(true);
        // A temperature is sent as white in the main colour, with the temperature itself carried
        // in the second colour.
        colorMode.setColor(UtilColor.getWhite());
        colorMode.setSecondColor(tem);
        Mode mode = new Mode();
        mode.subMode = colorMode;
        EventBus.getDefault().post(mode);

        // Colour type 3 is recorded for temperature changes, whereas sendColorCommand records the
        // type it was given.
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    public int getModeCode() {
        // Screen width scaled by 37/750 with integer division; for example, a 1080-pixel screen
        // gives 39960 / 750 = 53. The same formula is used in DiyFragment, MusicFragment and
        // ScenesFragment.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshColorState();
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The saved sub-mode must be a SubModeColor for this cast to succeed.
        colorSubMode = (SubModeColor) subMode;

        refreshColorState();
    }

    private void refreshColorState() {
        if (!isViewAlive()) {
            return;
        }
        // The temperature stays 0 while the enabled flag is off, so only the main colour is
        // selected.
        int kel = 0;
        if (colorSubMode.isEnabled()) {
            kel = colorSubMode.getSecondColor();
        }
        setSelectedColorWithTem(colorSubMode.getColor(), kel);
    }

    @Override
    public byte getMode() {
        // The value 2 matches ColorUiMode.getSubModeType.
        return 2;
    }
}
