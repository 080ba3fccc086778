/*
 * A base for colour pages that turns several inputs into two callbacks. initViews tags each swatch
 * with its colour from ColorConstants, and shows or hides the temperature bar and the camera pick
 * according to subclass hooks. A release on the colour bar, or a tap on a swatch, calls
 * onColorSelected. The temperature bar splits its range into steps of 24 and maps each step to an
 * entry of colorValues, passing it to onColorTempSelected. setColorAndSelect and updateColorWithWc
 * run the other way, showing the light's state on the bar, swatches and temperature bar.
 */
package com.solritor.lightbelt.adjust.submode;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.Constant;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.ColorConstants;
import com.solritor.lightbelt.adjust.submode.color.ColorPickerActivity;
import com.solritor.lightbelt.adjust.view.ColorTemperatureSeekBar;
import com.solritor.lightbelt.adjust.view.LinearColorPicker;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.Arrays;
import java.util.List;

/**
 * A mode page with the colour bar, the eight swatches, the colour-temperature bar and the camera
 * pick: a colour chosen on any of them reaches onColorSelected, a temperature onColorTempSelected.
 */
public abstract class BaseColorFragment extends BaseModeFragment
        implements LinearColorPicker.LinearColorChangeListener, ColorTemperatureSeekBar.CTProgressChangeListener {
    protected LinearColorPicker colorPickerColor;
    View colorColorIndicator;
    PercentRelativeLayout colorItemContainer;
    ImageView color8Icon;
    View wcContainer;
    ColorTemperatureSeekBar wcSeekbar;
    TextView wcWarm;
    TextView wcCold;
    View cameraChooseContainer;

    /** The colour temperatures that the temperature bar offers, warm to cold. */
    protected List<Integer> colorValues = Arrays.asList(Constant.colorTemperatures);

    @Override
    protected void initViews() {
        super.initViews();
        colorPickerColor.setListener(this);
        // Stops at whichever is shorter, the swatches or COLORS; swatches past that get no tag,
        // and setColorAndSelect skips them through its null-tag check.
        for (int i = 0; i < colorItemContainer.getChildCount() && i < ColorConstants.COLORS.length; i++) {
            FrameLayout item = (FrameLayout) colorItemContainer.getChildAt(i);
            // The tag holds the swatch's colour; onClickColor sends it and setColorAndSelect
            // compares against it.
            item.setTag(ColorConstants.COLORS[i]);
            ((ImageView) item.getChildAt(0)).setImageDrawable(new ColorDrawable(ColorConstants.COLORS[i]));
            item.setForeground(ResUtil.getDrawable(R.drawable.lightbelt_color_item_b_normal));
        }
        boolean wc = supportsWc();
        wcContainer.setVisibility(wc ? View.VISIBLE : View.GONE);
        if (wc) {
            // For example, 10 temperatures give a max of 240; Math.max keeps the max at 24 or more
            // even when the list is empty.
            wcSeekbar.setMax(Math.max(1, colorValues.size()) * 24);
            wcSeekbar.setListener(this);
        }
        cameraChooseContainer.setVisibility(hasCameraChoose() ? View.VISIBLE : View.GONE);
    }

    protected boolean hasCameraChoose() {
        return false;
    }

    protected boolean supportsWc() {
        return false;
    }

    public abstract void onColorSelected(int color);

    public void onColorTempSelected(int color) {
    }

    @Override
    public void onColorChanged(View indicator, float x, float y, int color, LinearColorPicker.LinearColorChangeListener.ACTION action) {
        if (colorColorIndicator == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) colorColorIndicator.getLayoutParams();
        // Centres the indicator on the touch x by offsetting half its width.
        lp.leftMargin = (int) (x - colorColorIndicator.getWidth() / 2);
        colorColorIndicator.setLayoutParams(lp);
        if (colorColorIndicator.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) colorColorIndicator.getBackground()).setColor(color);
        }
        // The indicator shows while dragging and hides on release; only the release calls
        // onColorSelected, so dragging does not send every colour passed over.
        boolean up = LinearColorPicker.LinearColorChangeListener.ACTION.UP.equals(action);
        colorColorIndicator.setVisibility(up ? View.INVISIBLE : View.VISIBLE);
        if (up) {
            onColorSelected(color);
        }
    }

    @Override
    public void onProgressChanged(ColorTemperatureSeekBar seekBar, int progress) {
        // This is the ceiling of progress/24, minus 1, held at 0 or above. Progress 0 or 24 gives
        // 0, 25 gives 1, and 48 gives 1.
        int index = Math.max(0, progress / 24 + (progress % 24 == 0 ? 0 : 1) - 1);
        // Progress past the last full step is clamped to the last temperature.
        onColorTempSelected(colorValues.get(Math.min(index, colorValues.size() - 1)));
    }

    public void onClickColor(View view) {
        if (!quickClickManager.isValidClick(view.getId())) {
            return;
        }
        onColorSelected((int) view.getTag());
    }

    public void onClickCameraChooseColor(View view) {
        JumpUtil.jump(getContext(), ColorPickerActivity.class);
    }

    /** Moves the colour bar to the colour and marks the swatch that has it. */
    protected void setColorAndSelect(int color) {
        colorPickerColor.setColor(color);
        int count = colorItemContainer.getChildCount();
        // Tracks whether the matching swatch is the last child; that decides color8Icon's
        // background below.
        boolean last = false;
        for (int i = 0; i < count; i++) {
            FrameLayout item = (FrameLayout) colorItemContainer.getChildAt(i);
            // An exact int match, alpha included; a colour that differs from every swatch leaves
            // all of them unselected.
            boolean selected = item.getTag() != null && (int) item.getTag() == color;
            if (selected && i == count - 1) {
                last = true;
            }
            item.setForeground(ResUtil.getDrawable(selected ? R.drawable.lightbelt_color_item_b_seleted : R.drawable.lightbelt_color_item_b_normal));
        }
        // color8Icon loses its white background resource only when the last swatch is the selected
        // one, and has it otherwise.
        color8Icon.setBackgroundResource(last ? 0 : R.drawable.lightbelt_color_item_b_white);
    }

    /** Shows the colour, and with the white channel on, the temperature on its bar. */
    protected void updateColorWithWc(int color, boolean useWc, int tempColor) {
        setColorAndSelect(color);
        // The bar moves only when the white channel is in use and the page shows the temperature
        // bar.
        if (useWc && supportsWc()) {
            // tempColor must equal one of colorValues exactly; otherwise the bar keeps its
            // position.
            int index = colorValues.indexOf(tempColor);
            if (index >= 0) {
                // Sets the top of the index's range, which onProgressChanged maps back to the same
                // index. For example, index 2 gives 72, and 72/24 - 1 = 2.
                wcSeekbar.setProgress((index + 1) * 24);
            }
        }
    }

    protected void setPickerVisible(boolean visible) {
        // Hides the colour bar and swatches together; the temperature bar and camera pick are left
        // as they are.
        int visibility = visible ? View.VISIBLE : View.GONE;
        colorPickerColor.setVisibility(visibility);
        colorItemContainer.setVisibility(visibility);
    }
}
