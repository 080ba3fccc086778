/*
 * Links the dialog's view fields to views found under the source view and wires the two arrow
 * views to the dialog's arrow click handlers. unbind reverses all of this and may be called once.
 */
package com.lanronia.base2home.custom;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class PaletteDialogV1_ViewBinding implements Unbinder {
  private PaletteDialogV1 target;

  private View arrowLeftView;

  private View arrowRightView;

  @UiThread
  public PaletteDialogV1_ViewBinding(PaletteDialogV1 target, View source) {
    this.target = target;

    target.colorList = Utils.findRequiredViewAsType(source, R.id.color_list, "field 'colorList'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.arrow_left, "field 'arrowLeft' and method 'onClickArrowLeft'");
    target.arrowLeft = view;
    arrowLeftView = view;
    // A click on an arrow passes through this debouncing listener first and then through the
    // isRapidClick check inside the dialog's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArrowLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_right, "field 'arrowRight' and method 'onClickArrowRight'");
    target.arrowRight = view;
    arrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArrowRight();
      }
    });
    target.indicatorList = Utils.findRequiredViewAsType(source, R.id.indicator_list, "field 'indicatorList'", CodeBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaletteDialogV1 target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorList = null;
    target.arrowLeft = null;
    target.arrowRight = null;
    target.indicatorList = null;

    // The listeners are removed from the kept arrow views, so those views no longer call back into
    // the dialog.
    arrowLeftView.setOnClickListener(null);
    arrowLeftView = null;
    arrowRightView.setOnClickListener(null);
    arrowRightView = null;
  }
}
