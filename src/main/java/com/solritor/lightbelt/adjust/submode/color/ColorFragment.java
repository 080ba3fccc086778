/*
 * Shows the color sub-mode screen and turns picks from the user or the camera into ColorMode
 * commands. applyMode stores the current ColorMode in colorMode, and applyCurrentColor draws it.
 * Picks from the color picker, the color-temperature control or a CameraChooseColorEvent each
 * build a copy of that mode and pass the copy to ModeModel.send, with a loading state shown only
 * when send returns true. The fromCamera flag, set before the fragment is used, decides supportsWc
 * and whether a pure white pick turns on useWc.
 */
package com.solritor.lightbelt.adjust.submode.color;

import android.graphics.Color;
import android.util.Log;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.event.CameraChooseColorEvent;
import com.solritor.lightbelt.adjust.submode.BaseColorFragment;
import com.solritor.lightbelt.ble.BleCommFlag;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.ColorMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.sku.Sku;
import com.solritor.lightbelt.util.ColorUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorFragment extends BaseColorFragment {
    /**
     * Starts as a fresh ColorMode so reads before applyMode see a value; the pick handlers below
     * change only copies of it, never this instance.
     */
    protected ColorMode colorMode = new ColorMode();

    private boolean fromCamera = false;

    @Override
    protected int getLayoutId() {
        return R.layout.lightbelt_mode_color_layout;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        super.initViews();
        applyCurrentColor();
    }

    @Override
    public void onDestroy() {
        // The isRegistered check keeps unregister from running for an instance that was never
        // registered, such as one destroyed before initViews ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void applyMode(SubMode subMode) {
        // The mode is stored even when nothing can be drawn yet, so a later initViews draws the
        // newest value through applyCurrentColor.
        this.colorMode = (ColorMode) subMode;

        if (isActivityInvalid()) {
            return;
        }

        if (isInitialized()) {
            applyCurrentColor();
        }
    }

    @Override
    protected boolean hasCameraChoose() {
        return isH6001Connected();
    }

    private boolean isH6001Connected() {
        return BleCommFlag.getInstance().isConnected(Sku.H6001.name());
    }

    private void applyCurrentColor() {
        ColorMode colorMode = this.colorMode;
        if (colorMode == null) {
            return;
        }
        // Both colors are built with alpha 255, so updateColorWithWc always gets opaque main and
        // temperature colors, plus the useWc flag between them.
        updateColorWithWc(Color.argb(255, colorMode.red, this.colorMode.green,
                        this.colorMode.blue), this.colorMode.useWc,
                Color.argb(255, this.colorMode.tempRed, this.colorMode.tempGreen, this.colorMode.tempBlue));
    }

    public void setFromCamera(boolean fromCamera) {
        this.fromCamera = fromCamera;
    }

    @Override
    protected boolean supportsWc() {
        return fromCamera;
    }

    @Override
    public void onColorSelected(int color) {
        if (colorMode == null) {
            return;
        }

        int[] colors = ColorUtil.toRgb(color);
        // Only exact black is changed. For example, picking 0x000000 sends red, green and blue of
        // 1 rather than zeros.
        colors = fixBlackColor(colors);
        ColorMode newMode = colorMode.copy();

        newMode.red = colors[0];
        newMode.green = colors[1];
        newMode.blue = colors[2];
        // useWc is true only for a camera-driven fragment and only for exactly 255,255,255; any
        // other pick clears it on the copy.
        newMode.useWc = fromCamera && isWhite(newMode.red, newMode.green, newMode.blue);

        int argb = newMode.getArgb();
        boolean contains = colorValues.contains(argb);
        Log.i(tag, "contains = " + contains);
        if (!contains) {
            // Fall back to a color temperature from the middle of the supported list
            int tempColorIndex = colorValues.size() / 2;
            // Worked example: with 7 temperature values, 7/2 = 3 picks the fourth; with 6 values,
            // index 3 is the upper of the two middle ones.
            int newTempColor = colorValues.get(tempColorIndex);
            int[] rgb = ColorUtil.toRgb(newTempColor);
            newMode.tempRed = rgb[0];
            newMode.tempGreen = rgb[1];
            newMode.tempBlue = rgb[2];
            Log.i(tag, "newTempColor = " + newTempColor);
        }

        // On false nothing visible changes, and colorMode stays as it was until applyMode delivers
        // a new one.
        boolean result = ModeModel.send(newMode);
        if(result) {
            showLoading();
        }
    }

    protected int[] fixBlackColor(int[] colors) {
        // Any nonzero channel leaves the input untouched, and the same array is returned, not a
        // copy.
        if (colors[0] == 0 && colors[1] == 0 && colors[2] == 0) {
            return new int[]{1, 1, 1};
        }
        return colors;
    }

    /**
     * Delivered on the main thread, so a camera pick goes through onColorSelected just as a picker
     * tap does, including the black fix and the fromCamera white check.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onCameraChooseColor(CameraChooseColorEvent event) {
        int color = event.color;
        Log.i(tag, "onCameraChooseColor() color = " + color);
        onColorSelected(color);
    }

    @Override
    public void onColorTempSelected(int color) {
        int[] colors = ColorUtil.toRgb(color);
        ColorMode newMode = colorMode.copy();
        // A temperature pick always turns useWc on and keeps the copied red, green and blue
        // unchanged.
        newMode.useWc = true;
        newMode.tempRed = colors[0];
        newMode.tempGreen = colors[1];
        newMode.tempBlue = colors[2];
        boolean result = ModeModel.send(newMode);

        if(result) {
            showLoading();
        }
    }


    @Override
    public SubModeType getSubModeType() {
        return SubModeType.color;
    }

    private boolean isWhite(int red, int green, int blue) {
        return red == 255 && green == 255 && blue == 255;
    }
}
