/*
 * Color chooser dialog with a row of swatches and a gradient picker. The constructor tags each
 * swatch frame with a color from ColorConstants.COLORS, marks the one that matches the starting
 * color and registers itself as the picker's listener. A swatch click reports its color at once
 * and hides the dialog. A gradient drag moves a floating indicator and, on release, slides it away
 * and hides the dialog, after which dialogOnDismiss reports the picker's color; colorChanged links
 * the two paths.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.ColorConstants;
import com.solritor.lightbelt.util.QuickClickManager;

public class ScenesColorDialog extends BaseDialog implements LinearColorPicker.LinearColorChangeListener {
    @BindView(R.id.color_picker_color)
    LinearColorPicker colorPickerColor;
    @BindView(R.id.color_indicator)
    View colorColorIndicator;
    @BindView(R.id.color_item_area)
    ViewGroup color_item_area;
    @BindView(R.id.color_8_icon)
    ImageView color8Icon;

    private boolean colorChanged;
    private QuickClickManager clickManager = new QuickClickManager();
    private OnColorChangeListener listener;

    /**
     * Uses the bound views right after super(context), so they must be bound by then. setColor
     * runs before layout, so the picker only stores the color and places its marker on its first
     * size change.
     */
    private ScenesColorDialog(Context context, int selectedColor, OnColorChangeListener listener) {
        super(context);
        this.listener = listener;
        colorPickerColor.setColor(selectedColor);
        colorPickerColor.setListener(this);
        // Child i gets COLORS[i] as its tag and image; updateSelection and onClickColor read these
        // tags back.
        for (int i = 0; i < color_item_area.getChildCount(); i++) {
            FrameLayout frameLayout = (FrameLayout) color_item_area.getChildAt(i);
            frameLayout.setTag(ColorConstants.COLORS[i]);
            ColorDrawable colorDrawable = new ColorDrawable(ColorConstants.COLORS[i]);
            ImageView image = (ImageView) frameLayout.getChildAt(0);
            image.setImageDrawable(colorDrawable);
            frameLayout.setForeground(context.getResources().getDrawable(R.drawable.lightbelt_color_item_b_normal));
        }
        updateSelection(selectedColor);
    }

    /**
     * Compares the stored int tags with the color exactly, so a color that matches no swatch
     * leaves every frame normal.
     */
    private void updateSelection(int selectedColor) {
        int childCount = color_item_area.getChildCount();
        boolean is8Selected = false;
        for (int i = 0; i < childCount; i++) {
            FrameLayout frameLayout = (FrameLayout) color_item_area.getChildAt(i);
            int tag = (int) frameLayout.getTag();
            if (tag == selectedColor) {
                if (i == childCount - 1) {
                    is8Selected = true;
                }
                frameLayout.setForeground(ResUtil.getDrawable(R.drawable.lightbelt_color_item_b_seleted));
            } else {
                frameLayout.setForeground(ResUtil.getDrawable(R.drawable.lightbelt_color_item_b_normal));
            }
        }
        // The last swatch gets the white background unless it is the selected one; 0 clears it.
        int res = is8Selected?  0 : R.drawable.lightbelt_color_item_b_white;
        color8Icon.setBackgroundResource(res);
    }

    public static ScenesColorDialog create(Context context, int selectedColor, OnColorChangeListener listener) {
        return new ScenesColorDialog(context, selectedColor, listener);
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_dialog_scenes_color;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogDim;
    }

    @Override
    protected int getWidth() {
        //屏幕宽度
        return AppUtil.getScreenWidth();
    }

    @Override
    protected void dialogOnDismiss() {
        super.dialogOnDismiss();
        // Reports only if the gradient changed while showing. After a swatch click that followed a
        // gradient drag, only the swatch is reported.
        if (listener != null && colorChanged) {
            listener.onColorSelected(colorPickerColor.getSelectedColor());
        }
        colorChanged = false;
    }


    @Override
    public void onColorChanged(View view, float x, float y, int color, LinearColorPicker.LinearColorChangeListener.ACTION action) {
        // Events that arrive while the dialog is not showing are ignored and leave colorChanged
        // unset.
        if (!isShowing()) {
            return;
        }
        colorChanged = true;
        if (colorColorIndicator != null) {
            updateIndicator(colorColorIndicator, x, y, color, action);
        }
    }

    /**
     * Centers the indicator on x through its left margin; example: x 500 and width 60 give margin
     * 470. The background must be a GradientDrawable for the cast. UP starts the slide-out, which
     * ends by hiding the dialog; DOWN and MOVE keep it visible.
     */
    protected void updateIndicator(View indicator, float x, float y, int color, LinearColorPicker.LinearColorChangeListener.ACTION action) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
        marginLayoutParams.leftMargin = (int) (x - indicator.getWidth() / 2);
        indicator.setLayoutParams(marginLayoutParams);
        ((GradientDrawable) indicator.getBackground()).setColor(color);
        if (LinearColorPicker.LinearColorChangeListener.ACTION.UP.equals(action)) {
            // Slide distance: y plus the indicator's height, its bottom margin and its vertical
            // padding.
            float ty = y + indicator.getHeight() + marginLayoutParams.bottomMargin + indicator.getPaddingBottom() + indicator.getPaddingTop();
            slideIndicator(indicator, ty);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 移动的位移动画
     */
    protected void slideIndicator(final View indicator, float ty) {
        // Cancels any animation still running on the indicator before the new set starts.
        indicator.clearAnimation();
        // true makes the scale and translate share the set's interpolator, and both run for the
        // set's 300 ms.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, ty);
        Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.lightbelt_scale_indicator);
        animationSet.setDuration(300);
        animationSet.setInterpolator(new AnticipateOvershootInterpolator());
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The indicator is made invisible before the dialog hides.
                if (indicator != null) {
                    indicator.setVisibility(View.INVISIBLE);
                }
                hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        indicator.startAnimation(animationSet);
    }

    /**
     * Bound to all eight swatch ids; the view's int tag, set in the constructor, is the color
     * reported.
     */
    @OnClick({R.id.color_1, R.id.color_2, R.id.color_3, R.id.color_4, R.id.color_5, R.id.color_6, R.id.color_7, R.id.color_8})
    public void onClickColor(View view) {
        // Clicks that clickManager rejects for this id are dropped.
        if (!clickManager.isValidClick(view.getId())){
            return;
        }
        int color = (int) view.getTag();
        colorChanged = false;
        if (listener != null) {
            listener.onColorSelected(color);
        }
        hide();
    }

    public interface OnColorChangeListener {
        void onColorSelected(int color);
    }
}
