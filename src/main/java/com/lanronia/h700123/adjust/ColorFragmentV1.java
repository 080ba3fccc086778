/*
 * Drives the per-bulb color screen. It keeps a SubModeColor whose 24-slot colorValues array
 * mirrors each bulb's color, fills that array from device reports and repaints the bulb strip from
 * it. When no colors are held, applyColors allocates the array and posts a ReadBulbColorEvent. The
 * reply arrives on the main thread as an EventBulbColor, is merged into colorValues and triggers
 * another applyColors. Picking a color posts a Mode carrying a new SubModeColor with the selected
 * slots; onModeSaved then replaces the held sub mode and repaints. The fragment registers on the
 * default EventBus in its constructor and unregisters in onDestroy.
 */
package com.lanronia.h700123.adjust;

import android.graphics.Color;
import android.os.Bundle;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV2;
import com.lanronia.h700123.R;
import com.lanronia.h700123.ble.Mode;
import com.lanronia.ui.IEnableCheckHandler;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorFragmentV1 extends AbsColorFragmentV2 implements IEnableCheckHandler {
    /**
     * Sub mode shown on screen; replaced in onModeSaved. Its colorValues array is shared by
     * reference with each SubModeColor built in sendColorMode.
     */
    private SubModeColor subMode = new SubModeColor();
    /**
     * A selected color found in this list is shown through the color-temperature path in
     * applyColors.
     */
    private final List<Integer> presetColors = Arrays.asList(Constant.warmColors);

    /**
     * Number of groups of four bulbs, rounded up.
     */
    private int getBulbNum() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            int bulbNum = arguments.getInt("intent_ac_key_bulb_num", 2);
            // With 10 bulbs: remainder 2 and fullGroups 2, so 3 is returned; with 8 bulbs the
            // result is 2. Without arguments, 2 is returned directly.
            int remainder = bulbNum % 4;
            int fullGroups = bulbNum / 4;
            return remainder != 0 ? (fullGroups + 1) : fullGroups;
        }
        return 2;
    }

    @Override
    protected int getLayoutType() {
        return 6;
    }

    @Override
    protected void onModeSaved(ISubMode mode) {
        subMode = (SubModeColor) mode;
        applyColors();
    }

    @Override
    protected Colors getSavedColor() {
        return null;
    }

    @Override
    protected void onColorTemChanged(int index) {

    }

    @Override
    protected boolean isCameraVisible() {
        return true;
    }

    @Override
    protected boolean hasColorTem() {
        return false;
    }

    public ColorFragmentV1() {
        super();
        // Registration happens at construction, before any view exists, so onBulbColorEvent and
        // applyColors check isViewAlive before touching views.
        setEventBusRegistered(true);
    }

    private boolean isPresetColor(int color) {
        return presetColors.contains(color);
    }


    @Override
    public int getModeCode() {
        // Scales 20 by screen width over 375 with integer division, e.g. a 1080-pixel width gives
        // 21600 / 375 = 57.
        return 20 * AppUtil.getScreenWidth() / 375;
    }

    /**
     * Returns the distinct colors of colorValues in first-seen order; null when there is no sub
     * mode or no color array yet.
     */
    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (subMode == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        int[] colors = subMode.colorValues;
        if (colors == null) {
            return null;
        }
        for (int color : colors) {
            // The mapping comes before the duplicate check, so several warm colors collapse into
            // one white entry.
            if (Constant.warmColorList.contains(color)) {
                color = UtilColor.getWhite();
            }
            if (!list.contains(color)) {
                list.add(color);
            }
        }
        return list;
    }

    @Override
    protected void sendColorCommand(int color, int colorTem) {
        // Nothing is sent unless at least one bulb is selected.
        if (hasSelectedBulbs()) {
            sendColorMode(colorTem);
        }
    }

    @Override
    protected int getBulbCount() {
        // Raw bulb count, default 6. getBulbNum instead returns a group count with default 2.
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getInt("intent_ac_key_bulb_num", 6);
        }
        return 6;
    }

    @Override
    public boolean check(boolean toast) {
        return checkBulbs(toast);
    }

    /**
     * Returns false when no bulb is selected and also when the bulb strip does not exist yet; the
     * toast appears only in the first case and only when toast is true.
     */
    protected boolean checkBulbs(boolean toast) {
        if (bulbString != null) {
            boolean hasSelected = bulbString.hasSelected();
            if (!hasSelected && toast) {
                showToast(R.string.ctrlight_empty);
            }
            return hasSelected;
        }
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setEnableCheckHandler(this);
        bulbString.setCanMove(false);
        // First paint. While colorValues is null or empty, this starts the read from the device.
        applyColors();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBulbColorEvent(EventBulbColor event) {
        // Status-only events carry no colors and are ignored.
        if (event.hasData()) {
            LogInfra.Log.i(logTag, "onBulbColorEvent");
            for (int i = 0; i < getBulbCount(); i++) {
                // An all-zero triple is skipped, so that bulb keeps its current value instead of
                // becoming black.
                if (event.getColors()[i][0] == 0
                        && event.getColors()[i][1] == 0
                        && event.getColors()[i][2] == 0) {
                    continue;
                }
                // Each byte is widened before packing, so a signed byte of -56 becomes channel
                // 200; alpha is forced to 0xff.
                subMode.colorValues[i] = Color.argb(0xff, BleUtil.unsignedByte(event.getColors()[i][0]), BleUtil.unsignedByte(event.getColors()[i][1]), BleUtil.unsignedByte(event.getColors()[i][2]));
            }
            // Colors are stored even when the view is gone; hiding the loading indicator and
            // repainting happen only while the view is alive.
            if (isViewAlive()) {
                hideLoading();
                applyColors();
            }
        }
    }

    /**
     * isRegistered is checked first because EventBus rejects registering the same subscriber
     * twice; repeated calls are therefore harmless.
     */
    private void setEventBusRegistered(boolean register) {
        if (register) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private void sendColorMode(int color) {
        boolean[] slots = bulbString.getSelectBulb();
        // A new sub mode is built instead of changing the held one. At most subMode.slots.length
        // selection flags are copied, and the held colorValues array is shared rather than copied.
        SubModeColor subMode = new SubModeColor();
        subMode.setColor(color);
        if (slots != null && slots.length > 0) {
            System.arraycopy(slots, 0, subMode.slots, 0, Math.min(slots.length, subMode.slots.length));
        }
        subMode.colorValues = this.subMode.colorValues;
        AbsMode mode = new Mode();
        mode.subMode = subMode;
        // The held subMode changes only when onModeSaved delivers the saved result.
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count","color_mode","times");
    }

    private void copySelectedBulbs() {
        boolean[] slots = bulbString.getSelectBulb();
        if (slots != null && slots.length > 0) {
            // 24 slots, matching the 24-entry colorValues arrays allocated in applyColors; extra
            // selection flags are dropped.
            boolean[] result = new boolean[24];
            System.arraycopy(slots, 0, result, 0, Math.min(slots.length, result.length));
            subMode.slots = result;
        }
    }

    /**
     * With a live view, repaints the strip from subMode or starts a device read; without a view,
     * it only starts the read, and only when no array exists.
     */
    private void applyColors() {
        if (isViewAlive()) {
            copySelectedBulbs();
            bulbString.setBulbNum(getBulbCount());
            if (subMode.colorValues != null && subMode.colorValues.length > 0) {
                int[] colorValues = subMode.colorValues;
                int color = subMode.getColor();
                // A held color that is neither opaque black nor 0 is written into each selected
                // slot. For example, with slots 0 and 2 selected and red held, entries 0 and 2
                // turn red and the others keep their reported colors.
                if (color != UtilColor.rgbToArgb(0, 0, 0) && color != 0) {
                    for (int i = 0; i < getBulbCount(); i++) {
                        if (subMode.slots[i]) {
                            colorValues[i] = color;
                        }
                    }
                }
                bulbString.setSelection(subMode.slots);
                bulbString.setBulbColors(colorValues);
                // A preset warm color is shown as white with that color passed as the temperature;
                // any other color is passed with temperature 0.
                if (isPresetColor(subMode.getColor())) {
                    setSelectedColorWithTem(UtilColor.rgbToArgb(255, 255, 255), subMode.getColor());
                } else {
                    setSelectedColorWithTem(subMode.getColor(), 0);
                }
            } else {
                // The array is allocated before posting, so a later call sees a non-empty array
                // and does not post the read again. The reply fills it through onBulbColorEvent.
                subMode.colorValues = new int[24];
                // The request carries the group count from getBulbNum, not the raw bulb count.
                ReadBulbColorEvent.post(getBulbNum());
            }
        } else {
            if (subMode.colorValues == null) {
                subMode.colorValues = new int[24];
                ReadBulbColorEvent.post(getBulbNum());
            }
        }
    }

    @Override
    public byte getMode() {
        return 0x08;
    }

    @Override
    public void onDestroy() {
        // Unregistering before the base teardown stops further bulb color events from reaching
        // this fragment.
        setEventBusRegistered(false);
        super.onDestroy();
    }
}
