/*
 * Drives the colour screen for a string of bulbs. It keeps a colour sub-mode holding the chosen
 * rgb, a 24-slot selection mask and per-bulb colours, and sends each new colour as a Mode posted
 * on the default EventBus. On start, initViews reads the bulb count from the arguments, registers
 * for bus events, may show the guide image once and calls refreshColors, which requests the bulb
 * colours with ReadBulbColorEvent when none are known yet. EventBulbColor and EventBulbNum events
 * and onModeSaved update that state and redraw through refreshColors, and onDestroy undoes the bus
 * registration.
 */
package com.lanronia.h7022.adjust.mode;

import android.graphics.Color;
import android.os.Bundle;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV2;
import com.lanronia.h7022.R;
import com.lanronia.h7022.ble.EventBulbColor;
import com.lanronia.h7022.ble.EventBulbNum;
import com.lanronia.h7022.ble.ReadBulbColorEvent;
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
 * 调色
 */
public class ColorFragmentV1 extends AbsColorFragmentV2 implements IEnableCheckHandler {
    /**
     * The current sub-mode; onModeSaved replaces the object, so the other methods always read
     * lightColor and ctlLight from whichever object is current.
     */
    private H7022SubModeColor colorSubMode = new H7022SubModeColor();
    /**
     * Stays 0 when initViews gets no arguments, and becomes 1 when the arguments lack the key;
     * getBulbCount multiplies it by 6.
     */
    private int bulbNum;
    /**
     * Lets isWhiteColor decide whether the current rgb is shown as a colour temperature rather
     * than as a colour.
     */
    private List<Integer> whiteColors = Arrays.asList(Constant.warmColors);

    /**
     * The image is sized from the screen width on a 375-wide base, so a 750-pixel screen gives 600
     * by 312. beShow runs on every call, so the flag is stored as shown after the first call.
     */
    private void showGuideHint(){
        ColorHintConfig config = ColorHintConfig.read();
        if (!config.isHasShow()) {
            int guideImgWidth = AppUtil.getScreenWidth() * 300/375;
            int guideImgHeight = AppUtil.getScreenWidth() * 156/375;
            PicsHintDialog.showWithImage(getContext(),R.mipmap.new_guide_pic_7022,guideImgWidth,guideImgHeight,ResUtil.getString(R.string.guide_hint));
        }
        config.beShow();
    }

    /**
     * Returns false when bulbString is null; the toast appears only when show is true and nothing
     * is selected.
     */
    private boolean checkBulbSelected(boolean show) {
        if (null != bulbString) {
            boolean hasSelect = bulbString.hasSelected();
            if (!hasSelect && show) showToast(R.string.ctrlight_empty);
            return hasSelect;
        }
        return false;
    }

    private boolean isWhiteColor(int color) {
        return whiteColors.contains(color);
    }

    @Override
    public byte getMode() {
        // Same value as H7022SubModeColor.subModeCommandType and H7022ColorUiMode.getSubModeType.
        return 0x0B;
    }

    /**
     * The isRegistered checks make a second register or unregister call do nothing.
     */
    private void registerEventBus(boolean register) {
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

    /**
     * Despite the name, the list holds colour values: the distinct entries of lightColor in
     * first-seen order. Every colour found in Constant.warmColorList is replaced by
     * UtilColor.getWhite(), so all warm whites count as one entry. Returns null when there is no
     * sub-mode or no light colours.
     */
    @Override
    protected List<Integer> getSavedColorIndexes() {
        if (null == colorSubMode) {
            return null;
        }
        List<Integer> savedColorIdxs = new ArrayList<>();
        int[] lightColors = colorSubMode.lightColor;
        if (null == lightColors) {
            return null;
        }
        for (int color : lightColors) {
            if (Constant.warmColorList.contains(color)) {
                color = UtilColor.getWhite();
            }
            if (!savedColorIdxs.contains(color)) {
                savedColorIdxs.add(color);
            }
        }
        return savedColorIdxs;
    }

    @Override
    protected void sendColorCommand(int cmd, int rgb) {
        sendColor(rgb);
    }

    @Override
    protected void onColorTemChanged(int color) {
        sendColor(color);
    }

    @Override
    protected int getBulbCount() {
        // For example, a bulbNum of 4 gives 24, which matches the 24-slot arrays that
        // refreshColors indexes up to this count.
        return 6 * bulbNum;
    }

    /**
     * Builds a fresh sub-mode with the new rgb and the current bulb selection, copied only up to
     * the shorter of the two arrays. The new sub-mode shares the current lightColor array by
     * reference. colorSubMode itself is left unchanged here; onModeSaved is where it gets
     * replaced.
     */
    private void sendColor(int color) {
        boolean[] ctlLight = bulbString.getSelectBulb();
        H7022SubModeColor subModeObj = new H7022SubModeColor();
        subModeObj.setRgb(color);
        if (null != ctlLight && ctlLight.length > 0) {
            int size = Math.min(ctlLight.length, subModeObj.ctlLight.length);
            System.arraycopy(ctlLight, 0, subModeObj.ctlLight, 0, size);
        }
        subModeObj.lightColor = colorSubMode.lightColor;
        AbsMode mode = new Mode();
        mode.subMode = subModeObj;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
    }

    /**
     * Copies the strip's selection into a new 24-slot array so that ctlLight matches the screen
     * before repainting. If getSelectBulb returns null or an empty array, the old mask stays.
     */
    private void saveSelectedBulbs() {
        boolean[] ctlLight = bulbString.getSelectBulb();
        if (null != ctlLight && ctlLight.length > 0) {
            boolean[] tempValue = new boolean[24];
            int size = Math.min(ctlLight.length, 24);
            System.arraycopy(ctlLight, 0, tempValue, 0, size);
            colorSubMode.ctlLight = tempValue;
        }
    }

    /**
     * On a live view, this saves the selection and sizes the strip. If lightColor has entries, it
     * paints the current rgb on each selected bulb within getBulbCount, pushes the selection and
     * colours to the strip, and sets the picker. An rgb found in the warm list is shown as white
     * with that rgb as the temperature; any other rgb is shown as the colour with temperature 0. A
     * null lightColor, whether or not the view is alive, gets a new 24-slot array and a read
     * request for it. An empty non-null array does nothing.
     */
    private void refreshColors() {
        if (isViewAlive()) {
            saveSelectedBulbs();
            bulbString.setBulbNum(getBulbCount());
            int[] lightColor = colorSubMode.lightColor;
            if (null != lightColor && lightColor.length > 0) {
                int rgb = colorSubMode.getRgb();
                // Skips both the value rgbToArgb gives for black and a plain 0, which parse sets
                // when the reply has no colour header.
                if (rgb != UtilColor.rgbToArgb(0, 0, 0) && rgb != 0) {
                    for (int i = 0; i < getBulbCount(); i++) {
                        if (colorSubMode.ctlLight[i]) {
                            lightColor[i] = rgb;
                        }
                    }
                }
                bulbString.setSelection(colorSubMode.ctlLight);
                bulbString.setBulbColors(lightColor);
                if (isWhiteColor(colorSubMode.getRgb())) {
                    setSelectedColorWithTem(UtilColor.rgbToArgb(255, 255, 255), colorSubMode.getRgb());
                } else {
                    setSelectedColorWithTem(colorSubMode.getRgb(), 0);
                }
            } else {
                if (null == lightColor) {
                    colorSubMode.lightColor = new int[24];
                    ReadBulbColorEvent.post(6);
                }
            }
        } else {
            if (null == colorSubMode.lightColor) {
                colorSubMode.lightColor = new int[24];
                ReadBulbColorEvent.post(6);
            }
        }
    }

    @Override
    public boolean check(boolean showNoti) {
        return checkBulbSelected(showNoti);
    }

    @Override
    protected void initViews() {
        // The bulb count is read before refreshColors so the strip is sized correctly.
        // Registration comes before the colour request so that later EventBulbColor events reach
        // onBulbColorEvent.
        super.initViews();
        Bundle arguments = getArguments();
        if (arguments != null) {
            bulbNum = arguments.getInt("intent_ac_key_bulb_num", 1);
        }
        registerEventBus(true);
        showGuideHint();
        setEnableCheckHandler(this);
        refreshColors();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBulbColorEvent(EventBulbColor ev) {
        if (ev.hasData()) {
            LogInfra.Log.i(logTag, "onBulbColorEvent");
            for (int i = 0; i < 24; i++) {
                if (ev.getColors()[i][0] == 0 && ev.getColors()[i][1] == 0
                        && ev.getColors()[i][2] == 0) {
                    continue;
                }
                int rgbInt = Color.argb(255, BleUtil.unsignedByte(ev.getColors()[i][0]),
                        BleUtil.unsignedByte(ev.getColors()[i][1]),
                        BleUtil.unsignedByte(ev.getColors()[i][2]));
                colorSubMode.lightColor[i] = rgbInt;
            }
            refreshColors();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBulbNumChangeEvent(EventBulbNum ev) {
        if (ev.hasData()) {
            // While the view is not alive the event is ignored, and bulbNum keeps its old value.
            if (isViewAlive()) {
                bulbNum = ev.getBulbNum();
                refreshColors();
            }
        }
    }

    @Override
    public void onDestroy() {
        registerEventBus(false);
        super.onDestroy();
    }

    @Override
    public int getModeCode() {
        // Scales 20 from a 375-wide base: a width of 1080 gives 21600 / 375 = 57 after integer
        // division.
        return 20 * AppUtil.getScreenWidth()/375;
    }

    @Override
    protected void onModeSaved(ISubMode subModeObj) {
        // The sub-mode must be an H7022SubModeColor, as it is cast directly before the redraw.
        colorSubMode = (H7022SubModeColor) subModeObj;
        refreshColors();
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
    protected int getLayoutType() {
        return 6;
    }
}
