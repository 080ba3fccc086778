/*
 * Color-mode screen that shows a bulb string and lets the user pick a color or color temperature
 * for the selected bulbs. Each pick is posted as a Mode event on the default EventBus. initViews
 * reads the bulb count from the fragment arguments, shows a one-time guide dialog, registers
 * itself as the enable-check handler and draws the bulbs. onModeSaved replaces the shared
 * colorSubMode and redraws. sendColor builds a fresh H7024SubModeColor from the chosen value and
 * the current bulb selection instead of editing colorSubMode.
 */
package com.lanronia.h7024.adjust.mode;

import android.os.Bundle;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV2;
import com.lanronia.h7024.R;
import com.lanronia.ui.IEnableCheckHandler;
import com.lanronia.ui.dialog.PicsHintDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * support colors and colorTem
 */
public class ColorFragment extends AbsColorFragmentV2 implements IEnableCheckHandler {
    /**
     * Last saved color sub mode; onModeSaved replaces it, and getSavedColorIndexes and
     * refreshBulbView read it.
     */
    H7024SubModeColor colorSubMode = new H7024SubModeColor();
    /**
     * Bulb-string count from the "intent_ac_key_bulb_num" argument, 1 when the key is absent; it
     * stays 0 when the fragment has no arguments.
     */
    private int bulbNum;

    /**
     * Shows the guide image only while the stored flag is false; beShow runs on every call, so
     * later calls skip the dialog. The size scales with screen width: a 375-wide screen gives 300
     * by 156.
     */
    private void showHintDialog() {
        ColorHintConfig config = ColorHintConfig.read();
        if (!config.isHasShow()) {
            int width = AppUtil.getScreenWidth() * 300 / 375;
            int height = AppUtil.getScreenWidth() * 156 / 375;
            PicsHintDialog.showWithImage(getActivity(), R.mipmap.new_guide_pic_7022, width, height, ResUtil.getString(R.string.guide_hint));
        }
        config.beShow();
    }

    @Override
    public int getModeCode() {
        // Returns 20/375 of the screen width; for example, a width of 750 gives 40.
        return AppUtil.getScreenWidth() * 20 / 375;
    }

    @Override
    protected boolean isCameraVisible() {
        return true;
    }

    @Override
    protected boolean hasColorTem() {
        return true;
    }

    @Override
    public byte getMode() {
        return 0xb;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        colorSubMode = (H7024SubModeColor) mode;
        refreshBulbView();
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Collapses the saved bulb colors to distinct values, mapping every warm preset color to
        // white so they count as one entry; returns null when there is no sub mode or no color
        // array.
        if (colorSubMode == null) return null;
        List<Integer> colors = new ArrayList<>();
        if (colorSubMode.lightColor == null) return null;
        for (int color : colorSubMode.lightColor) {
            if (Constant.warmColorList.contains(color)) {
                color = UtilColor.getWhite();
            }
            if (!colors.contains(color))
                colors.add(color);
        }
        return colors;
    }

    @Override
    protected void sendColorCommand(int open, int rgb) {
        sendColor(rgb);
    }

    @Override
    protected void onColorTemChanged(int colorTem) {
        sendColor(colorTem);
    }

    @Override
    protected int getBulbCount() {
        // Each bulb-string unit counts as 6 bulbs, so bulbNum 4 gives 24, the number of ctlLight
        // flags.
        return bulbNum * 6;
    }

    @Override
    protected int getLayoutType() {
        return 6;
    }

    @Override
    public boolean check(boolean showToast) {
        // Sending needs at least one selected bulb; returns false while the bulb view does not
        // exist.
        return checkSelectedBulb(showToast);
    }

    private boolean checkSelectedBulb(boolean showToast) {
        if (bulbString != null) {
            boolean noEmpty = bulbString.hasSelected();
            if (!noEmpty && showToast) {
                showToast(R.string.ctrlight_empty);
            }
            return noEmpty;
        }
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getArguments();
        if (bundle != null) {
            bulbNum = bundle.getInt("intent_ac_key_bulb_num", 1);
        }
        showHintDialog();
        setEnableCheckHandler(this);
        refreshBulbView();
    }

    private void sendColor(int rgb) {
        boolean[] select = bulbString.getSelectBulb();
        H7024SubModeColor subMode = new H7024SubModeColor();
        subMode.setRgb(rgb);
        if (select != null && select.length > 0) {
            // Copies the selection into the 24-entry ctlLight array, cutting off a longer
            // selection; with a shorter one the remaining flags stay false.
            System.arraycopy(select, 0, subMode.ctlLight, 0, Math.min(select.length, subMode.ctlLight.length));
        }
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    //刷新颜色
    private void refreshBulbView() {
        if (isViewAlive()) {
            bulbString.setBulbNum(colorSubMode.bulbNum);
            int selectColor = colorSubMode.getRgb();
            // Black or 0 means no color was chosen, so the view keeps its current selected color.
            if (selectColor != UtilColor.rgbToArgb(0, 0, 0) && selectColor != 0) {
                bulbString.setSelectedColor(selectColor);
            }
            int[] lightColors = colorSubMode.lightColor;
            if (lightColors != null && lightColors.length > 0) {
                bulbString.setBulbColors(lightColors);
            }
            // A preset (color temperature) value is shown as white with that value as the
            // temperature; any other value is shown as the color with temperature 0.
            if (UtilColor.isPresetColor(colorSubMode.getRgb())) {
                setSelectedColorWithTem(UtilColor.getWhite(), colorSubMode.getRgb());
            } else {
                setSelectedColorWithTem(colorSubMode.getRgb(), 0);
            }
        }
    }
}
