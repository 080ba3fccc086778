/*
 * Color page of the mode panel. The user selects bulbs on a strip and picks a color, and
 * sendColorCommand wraps that choice in a SubModeColor inside a Mode posted on EventBus, which
 * AdjustAc.onModeEvent turns into a ModeController. onModeSaved replaces the stored colorMode and
 * redraws the strip and picker from it. The IEnableCheckHandler check requires at least one
 * selected bulb and can show a toast when none is.
 */
package com.lanronia.h700123.adjust;

import android.os.Bundle;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV2;
import com.lanronia.h700123.R;
import com.lanronia.h700123.ble.Mode;
import com.lanronia.ui.IEnableCheckHandler;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV2 implements IEnableCheckHandler {

    /**
     * Holds the last saved color state. It starts as an empty SubModeColor, is replaced on each
     * onModeSaved, and refreshColorUi draws from it.
     */
    SubModeColor colorMode = new SubModeColor();

    @Override
    public boolean check(boolean show) {
        return checkBulbSelected(show);
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    @Override
    protected boolean isCameraVisible() {
        return true;
    }

    @Override
    protected int getLayoutType() {
        return 6;
    }

    @Override
    protected void onColorTemChanged(int whiteValue) {

    }

    @Override
    protected void initViews() {
        super.initViews();
        setEnableCheckHandler(this);
        // The bulb strip is fixed in place, and the saved mode is applied once the views exist.
        bulbString.setCanMove(false);
        refreshColorUi();
    }

    @Override
    public int getModeCode() {
        return AppUtil.getScreenWidth() * 20 / 375;
    }

    @Override
    public byte getMode() {
        return 8;
    }

    /**
     * Returns false while the strip does not exist yet. The toast appears only when show is true,
     * which lets callers check silently.
     */
    private boolean checkBulbSelected(boolean show) {
        if (bulbString != null) {
            boolean hasSelected = bulbString.hasSelected();
            if (!hasSelected) {
                if (show) {
                    showToast(R.string.ctrlight_empty);
                }
            }
            return hasSelected;
        }
        return false;
    }

    private void sendColorMode(int argb) {
        boolean[] selectBulb = bulbString.getSelectBulb();
        SubModeColor as = new SubModeColor();
        as.setColor(argb);
        // Selected-bulb flags are copied into the mode's slots up to the shorter length. For
        // example, 6 flags copied into a longer slots array fill only its first 6 entries. A null
        // or empty selection copies nothing.
        if (selectBulb != null && selectBulb.length > 0) {
            System.arraycopy(selectBulb, 0, as.slots, 0, Math.min(selectBulb.length, as.slots.length));
        }
        Mode mode = new Mode();
        mode.subMode = as;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    @Override
    protected int getBulbCount() {
        // Reads the key that AdjustAc.buildModeArguments fills for submode 8. Without arguments or
        // that key, the count is 6.
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getInt("intent_ac_key_bulb_num", 6);
        }
        return 6;
    }

    @Override
    protected void onModeSaved(ISubMode argument) {
        // The cast expects a SubModeColor; any other ISubMode type throws ClassCastException.
        colorMode = (SubModeColor) argument;
        refreshColorUi();
    }

    private void refreshColorUi() {
        if (isViewAlive()) {
            bulbString.setBulbNum(getBulbCount());

            int color = colorMode.getColor();
            // Black and 0 are not applied as the selected color, so an empty mode leaves the
            // strip's current selection unchanged.
            if (color != UtilColor.rgbToArgb(0, 0, 0) && color != 0) {
                bulbString.setSelectedColor(color);
            }
            int[] colorValues = colorMode.colorValues;
            if (colorValues != null && colorValues.length > 0) {
                bulbString.setBulbColors(colorValues);
            }
            // Preset colors go to the picker as white with the color in the second argument; any
            // other color is passed first, with 0 in the second.
            if (UtilColor.isPresetColor(colorMode.getColor())) {
                setSelectedColorWithTem(UtilColor.getWhite(), colorMode.getColor());
            } else {
                setSelectedColorWithTem(colorMode.getColor(), 0);
            }
        }
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (colorMode == null) return null;
        List<Integer> result = new ArrayList<>();
        int[] cv = colorMode.colorValues;
        if (cv == null) {
            return null;
        }
        for (int index = 0; index < cv.length; index++) {
            int i = cv[index];
            // All warm colors fold into one white entry, and duplicates are dropped while
            // first-seen order is kept. For example, [red, warmA, red, warmB] gives [red, white].
            if (Constant.warmColorList.contains(i)) {
                i = UtilColor.getWhite();
            }
            if (!result.contains(i)) {
                result.add(i);
            }
        }
        return result;
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected void sendColorCommand(int colorTem, int argb) {
        // Nothing is sent unless at least one bulb is selected. colorTem is not used because this
        // page has no color temperature (hasColorTem returns false).
        if (hasSelectedBulbs()) {
            sendColorMode(argb);
        }
    }
}
