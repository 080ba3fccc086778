/*
 * Lets the user pick a color on a LinearColorPicker and shows a tinted indicator above the touch
 * point. Each picker change moves and recolors the indicator. The UP action animates the indicator
 * away and then hides the dialog. On dismiss, the picker's selected color goes to the listener if
 * one is set and a change came in while the dialog was showing.
 */
package com.solritor.lightbelt.adjust.view;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.view.LinearColorPicker.LinearColorChangeListener;
import com.solritor.lightbelt.adjust.view.LinearColorPicker.LinearColorChangeListener.ACTION;

public class DiyColorDialog extends BaseDialog implements LinearColorChangeListener {

  @BindView(R.id.diy_color_indicator) View colorColorIndicator;

  @BindView(R.id.diy_color_selected) LinearColorPicker colorPickerColor;

  private OnColorChangeListener colorChangeListener;

  /**
   * Set by a change that arrives while the dialog is showing and checked on dismiss, so a dismiss
   * without any change reports nothing.
   */
  private boolean colorChanged;

  protected DiyColorDialog() {
    super(null);
  }

  @Override protected int getLayout() {
    return R.layout.lightbelt_dialog_diy_color;
  }

  @Override protected int getDialogStyle() {
    return R.style.DialogDim;
  }

  @Override protected int getWidth() {
    return AppUtil.getScreenWidth();
  }

  @Override
  protected void dialogOnDismiss() {
    super.dialogOnDismiss();
    if (colorChangeListener != null && colorChanged) {
      colorChangeListener.onColorSelected(colorPickerColor.getSelectedColor());
    }
  }

  @OnClick(R.id.diy_color_root_view)
  public void onClickOutSide(View view) {
    hide();
  }

  @Override public void onColorChanged(View colorView, float x, float y, int color, ACTION action) {
    // Changes that arrive when the dialog is not built or not visible are dropped and do not count
    // as a change.
    if (dialog == null || !dialog.isShowing()) {
      return;
    }

    colorChanged = true;

    updateIndicator(colorColorIndicator, x, y, color, action);
  }

  protected void updateIndicator(View indicatorView, float x, float y, int color, ACTION action) {
    ViewGroup.MarginLayoutParams layoutParams =
        (ViewGroup.MarginLayoutParams) indicatorView.getLayoutParams();

    // Centers the indicator on x. Because width / 2 is integer division, x = 200 with a width of
    // 41 gives a left margin of 200 - 20 = 180.
    layoutParams.leftMargin = (int) (x - indicatorView.getWidth() / 2);
    indicatorView.setLayoutParams(layoutParams);
    GradientDrawable indicatorViewBackground =
        (GradientDrawable) indicatorView.getBackground();
    indicatorViewBackground.setColor(color);

    // On release the indicator slides down by y plus its own height, bottom margin and vertical
    // padding, and then the dialog hides. For any other action it only has to be made visible.
    if (ACTION.UP.equals(action)) {
      float translateY =
          y + indicatorView.getHeight() + layoutParams.bottomMargin + indicatorView.getPaddingBottom()
              + indicatorView.getPaddingTop();
      animateIndicator(indicatorView, translateY);
    } else {
      indicatorView.setVisibility(View.VISIBLE);
    }
  }

  protected void animateIndicator(final View indicatorView, float translateY) {

    // Cancels any running animation so that a new release starts cleanly.
    indicatorView.clearAnimation();
    // The true argument makes the set's interpolator apply to both the scale and the translation,
    // and the 300 ms duration set on the set covers both.
    AnimationSet animationSet = new AnimationSet(true);
    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, translateY);
    Animation scaleAnimation =
        AnimationUtils.loadAnimation(context, R.anim.lightbelt_scale_indicator);
    animationSet.setDuration(300);
    animationSet.setInterpolator(new AnticipateOvershootInterpolator());
    animationSet.addAnimation(scaleAnimation);
    animationSet.addAnimation(translateAnimation);
    animationSet.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {

      }

      // The indicator and the dialog are hidden only once the animation ends, so the release
      // animation plays out first.
      @Override public void onAnimationEnd(Animation animation) {
        if (indicatorView != null) {
          indicatorView.setVisibility(View.INVISIBLE);
        }

        DiyColorDialog.this.hide();
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
    indicatorView.startAnimation(animationSet);
  }

  public interface OnColorChangeListener {
    void onColorSelected(int color);
  }
}
