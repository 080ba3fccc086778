/*
 * Color-mode screen that also keeps per-bulb colors: it listens on the EventBus for bulb colors
 * and bulb counts read from the device, merges them into colorSubMode and redraws. initViews
 * registers the subscriptions and onDestroy removes them, so events arrive only between those two
 * calls. refreshBulbView either paints the known 24 bulb colors, with the chosen color applied to
 * each selected bulb, or, when no color array exists yet, allocates one and posts
 * ReadBulbColorEvent. The reply then comes back through onBulbColorEvent. sendColor sends the
 * chosen color together with the current selection and the shared per-bulb color array.
 */
package com.lanronia.h7024.adjust.mode;

import android.graphics.Color;
import android.os.Bundle;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV2;
import com.lanronia.h7024.R;
import com.lanronia.h7024.ble.EventBulbColor;
import com.lanronia.h7024.ble.EventBulbNum;
import com.lanronia.h7024.ble.ReadBulbColorEvent;
import com.lanronia.ui.IEnableCheckHandler;
import com.lanronia.ui.dialog.PicsHintDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * support colors and colorTem
 */
public class ColorFragmentV1 extends AbsColorFragmentV2 implements IEnableCheckHandler {
    /**
     * Warm preset colors; when redrawing, a chosen value found here is treated as a color
     * temperature.
     */
    private List<Integer> presetColors = Arrays.asList(Constant.warmColors);
    /**
     * Shared state: lightColor holds one ARGB color per bulb (24 of them) and ctlLight holds the
     * selection; events and redraws both update it.
     */
    private H7024SubModeColor colorSubMode = new H7024SubModeColor();
    /**
     * Bulb-string count; initViews sets it from the arguments and onBulbNumChangeEvent replaces
     * it.
     */
    private int bulbNum;

    /**
     * Shows the guide image only while the stored flag is false; beShow saves the flag on every
     * call, so the dialog appears once.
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
        return 0x0b;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        colorSubMode = (H7024SubModeColor) mode;
        refreshBulbView();
    }

    @Override
    protected List<Integer> getSavedColorIndexes() {
        // Unlike the other color fragment, warm colors are not mapped to white here; each distinct
        // per-bulb color counts once.
        if (colorSubMode==null)
            return null;
        List<Integer> colors = new ArrayList<>();
        for (int color : colorSubMode.lightColor) {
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
        return bulbNum * 6;
    }

    @Override
    protected int getLayoutType() {
        return 6;
    }

    @Override
    public boolean check(boolean showToast) {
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
        // Registers before refreshBulbView, which may post ReadBulbColorEvent, so the color reply
        // can reach onBulbColorEvent.
        registerEventBus(true);
        showHintDialog();
        setEnableCheckHandler(this);
        refreshBulbView();
    }

    @Override
    public void onDestroy() {
        registerEventBus(false);
        super.onDestroy();
    }

    /**
     * The isRegistered checks keep repeated calls from registering twice or unregistering a
     * subscriber that is not registered.
     */
    private void registerEventBus(boolean go) {
        if (go) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private boolean isPresetColor(int rgb) {
        return presetColors.contains(rgb);
    }

    //刷新颜色-读取到颜色
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBulbColorEvent(EventBulbColor event) {
        // Only successful reads are applied.
        if (event.isResult()) {
            LogInfra.Log.i(logTag, "onBulbColorEvent");
            // The reply holds 24 entries of r, g, b bytes. An all-zero entry leaves that bulb's
            // stored color unchanged; any other entry becomes an opaque color, e.g. 0xff, 0x80,
            // 0x00 gives ARGB 0xffff8000.
            for (int i = 0; i < 24; i++) {
                if (event.getColors()[i][0] == 0 && event.getColors()[i][1] == 0 && event.getColors()[i][2] == 0)
                    continue;
                colorSubMode.lightColor[i] = Color.argb(255, BleUtil.unsignedByte(event.getColors()[i][0]), BleUtil.unsignedByte(event.getColors()[i][1]), BleUtil.unsignedByte(event.getColors()[i][2]));
            }
            refreshBulbView();
        }
    }

    //刷新颜色-灯珠数量变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBulbNumChangeEvent(EventBulbNum event) {
        // Ignored while the view is gone; a new count changes getBulbCount and so how many bulbs
        // are drawn and painted.
        if (event.isResult() && isViewAlive()) {
            bulbNum = event.getBulbNum();
            refreshBulbView();
        }
    }

    private void sendColor(int rgb) {
        boolean[] select = bulbString.getSelectBulb();
        H7024SubModeColor subMode = new H7024SubModeColor();
        subMode.setRgb(rgb);
        if (select != null && select.length > 0) {
            System.arraycopy(select, 0, subMode.ctlLight, 0, Math.min(select.length, subMode.ctlLight.length));
        }
        // The outgoing sub mode holds the same per-bulb color array object as colorSubMode, so
        // later changes to one show in the other.
        subMode.lightColor = colorSubMode.lightColor;
        Mode mode = new Mode();
        mode.subMode = subMode;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    /**
     * Copies the view's current selection into colorSubMode.ctlLight as a new 24-entry array,
     * cutting off a longer selection; a null or empty selection keeps the old flags.
     */
    private void applyCtlLight() {
        boolean[] select = bulbString.getSelectBulb();
        if (select != null && select.length > 0) {
            boolean[] selected = new boolean[24];
            System.arraycopy(select, 0, selected, 0, Math.min(select.length, 24));
            colorSubMode.ctlLight = selected;
        }
    }

    //刷新颜色
    private void refreshBulbView() {
        if (isViewAlive()) {
            // The selection is captured first so the painting loop below uses what is on screen.
            applyCtlLight();
            bulbString.setBulbNum(getBulbCount());
            int[] lightColors = colorSubMode.lightColor;
            if (lightColors != null && lightColors.length > 0) {
                int selectColor = colorSubMode.getRgb();
                // A real chosen color (not black and not 0) is written into every selected bulb
                // among the first getBulbCount entries; for example, bulbNum 1 checks indexes 0 to
                // 5.
                if (selectColor != UtilColor.rgbToArgb(0, 0, 0) && selectColor != 0) {
                    for (int i = 0; i < getBulbCount(); i++) {
                        if (colorSubMode.ctlLight[i]) {
                            lightColors[i] = selectColor;
                        }
                    }
                }
                bulbString.setSelection(colorSubMode.ctlLight);
                bulbString.setBulbColors(lightColors);
                // A preset temperature is shown as white with that temperature; any other value is
                // shown as the color with temperature 0.
                if (isPresetColor(colorSubMode.getRgb())) {
                    setSelectedColorWithTem(UtilColor.rgbToArgb(255, 255, 255), colorSubMode.getRgb());
                } else {
                    setSelectedColorWithTem(colorSubMode.getRgb(), 0);
                }
            } else if (lightColors == null) {
                colorSubMode.lightColor = new int[24];
                ReadBulbColorEvent.post(6);
            }
        } else {
            // Without a view only the read request is made, so the colors can already be filled
            // when the view appears.
            if (colorSubMode.lightColor == null) {
                colorSubMode.lightColor = new int[24];
                ReadBulbColorEvent.post(6);
            }
        }
    }
}
