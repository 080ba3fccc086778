/*
 * Color-mode control page for the bulb string. Each color or color-temperature pick becomes a
 * SubModeColor that targets the currently selected bulbs and is posted as a Mode on the default
 * EventBus. Saved state returns through onModeSaved, which replaces colorSubMode and redraws the
 * bulb count, the selected color and the per-bulb colors while the view is alive; initViews runs
 * the same redraw.
 */
package com.lanronia.bulblightstringv1.adjust.ui;

import android.os.Bundle;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV2;
import com.lanronia.bulblightstringv1.R;
import com.lanronia.bulblightstringv1.ble.Mode;
import com.lanronia.bulblightstringv1.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV2 {
    /**
     * Starts as a fresh SubModeColor so applyState has data before the first onModeSaved call.
     */
    SubModeColor colorSubMode = new SubModeColor();

    @Override
    protected boolean isCameraVisible() {
        return true;
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
        // When no bulb is selected, nothing is sent and a toast is shown instead.
        if (hasSelectedBulbs()) {
            sendColor(colorTem);
        } else {
            showToast(R.string.ctrlight_empty);
        }
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (colorSubMode == null) {
            return null;
        }
        // Duplicates are dropped while first-seen order is kept, so an rgbSet of {red, blue, red}
        // gives the list {red, blue}.
        List<Integer> savedColors = new ArrayList<>();
        int[] rgbSet = colorSubMode.rgbSet;
        for (int color : rgbSet) {
            if (!savedColors.contains(color)) {
                savedColors.add(color);
            }
        }
        return savedColors;
    }

    @Override
    protected void sendColorCommand(int cmd, int rgb) {
        if (hasSelectedBulbs()) {
            sendColor(rgb);
        } else {
            showToast(R.string.ctrlight_empty);
        }
    }

    private void sendColor(int rgb) {
        boolean[] selectBulb = bulbString.getSelectBulb();
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.rgb = rgb;
        // A null or empty selection leaves ctlLight at whatever a new SubModeColor starts with.
        if (selectBulb != null && selectBulb.length > 0) {
            boolean[] ctlLight = subModeColor.ctlLight;
            // Only the shorter length is copied. For example, 20 selection flags into 15 slots
            // copies 15, and a shorter selection leaves the remaining slots untouched.
            System.arraycopy(selectBulb, 0, ctlLight, 0, Math.min(selectBulb.length, ctlLight.length));
        }
        Mode mode = new Mode();
        mode.subMode = subModeColor;
        // A new SubModeColor is built for each send, so the stored colorSubMode is not changed
        // here.
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected int getBulbCount() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing bundle or a missing key both give 15 bulbs.
            return arguments.getInt("arguments_key_color_bulb_string_num", 15);
        }
        return 15;
    }

    @Override
    public byte getMode() {
        // Uses the same value as ColorUiMode.getSubModeType, which ties this page to that mode.
        return 0xb;
    }

    @Override
    public int getModeCode() {
        // Scales 20 by screen width over 375 with integer division, so a 1080-wide screen gives
        // 21600/375 = 57.
        return 20 * AppUtil.getScreenWidth() / 375;
    }

    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast expects a SubModeColor, and any other sub-mode type throws ClassCastException.
        colorSubMode = (SubModeColor) subMode;
        applyState();
    }

    @Override
    protected void initViews() {
        super.initViews();
        applyState();
    }

    private void applyState() {
        if (isViewAlive()) {
            bulbString.setBulbNum(colorSubMode.bulbStringNum);

            int rgb = colorSubMode.rgb;
            // A black or 0 color leaves the currently selected color untouched.
            if (!(rgb == UtilColor.rgbToArgb(0, 0, 0) || rgb == 0)) {
                bulbString.setSelectedColor(rgb);
            }

            int[] rgbSet = colorSubMode.rgbSet;
            // A null or empty rgbSet keeps the per-bulb colors already shown.
            if (rgbSet != null && rgbSet.length > 0) {
                bulbString.setBulbColors(rgbSet);
            }

            // When UtilColor treats rgb as a preset, white is passed as the color and rgb as the
            // second value; any other rgb is passed first with 0.
            if (UtilColor.isPresetColor(colorSubMode.rgb)) {
                setSelectedColorWithTem(UtilColor.getWhite(), colorSubMode.rgb);
            } else {
                setSelectedColorWithTem(colorSubMode.rgb, 0);
            }
        }
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    protected int getLayoutType() {
        return 5;
    }
}
