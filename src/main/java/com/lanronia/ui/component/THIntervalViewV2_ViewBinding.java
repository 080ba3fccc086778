/*
 * Connects a THIntervalViewV2 to its three icon views and three label views. The constructor finds
 * each required view by id, stores it in the matching field of the view and gives it a click
 * listener. The icon and label of the same option both call that option's handler. It also keeps
 * each of the six views in its own field so unbind can remove their listeners. unbind clears the
 * view's fields and those listeners once and throws if called again.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class THIntervalViewV2_ViewBinding implements Unbinder {
  /**
   * Doubles as the live flag: unbind nulls it and refuses to run when it is already null.
   */
  private THIntervalViewV2 target;

  /**
   * The six View fields exist only so unbind can detach listeners from exactly the views the
   * constructor set them on.
   */
  private View icon1View;

  private View des1View;

  private View icon2View;

  private View des2View;

  private View icon3View;

  private View des3View;

  @UiThread
  public THIntervalViewV2_ViewBinding(THIntervalViewV2 target, View source) {
    this.target = target;

    View view;
    // Throws with the field and method named in the description if the id is missing, so a layout
    // without all six ids fails here.
    view = Utils.findRequiredView(source, R.id.choose_icon_1, "field 'chooseIcon1Iv' and method 'onClickBtnChoose1'");
    target.chooseIcon1Iv = Utils.castView(view, R.id.choose_icon_1, "field 'chooseIcon1Iv'", ImageView.class);
    icon1View = view;
    // The debouncing listener filters double taps at the binding level, before the view's own
    // rapid-click check also runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose1();
      }
    });
    // The label repeats the icon's handler, giving option 1 two tap targets with one effect.
    view = Utils.findRequiredView(source, R.id.choose_des_1, "field 'chooseDes1Tv' and method 'onClickBtnChoose1'");
    target.chooseDes1Tv = Utils.castView(view, R.id.choose_des_1, "field 'chooseDes1Tv'", TextView.class);
    des1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose1();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_icon_2, "field 'chooseIcon2Iv' and method 'onClickBtnChoose2'");
    target.chooseIcon2Iv = Utils.castView(view, R.id.choose_icon_2, "field 'chooseIcon2Iv'", ImageView.class);
    icon2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose2();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_des_2, "field 'chooseDes2Tv' and method 'onClickBtnChoose2'");
    target.chooseDes2Tv = Utils.castView(view, R.id.choose_des_2, "field 'chooseDes2Tv'", TextView.class);
    des2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose2();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_icon_3, "field 'chooseIcon3Iv' and method 'onClickBtnChoose3'");
    target.chooseIcon3Iv = Utils.castView(view, R.id.choose_icon_3, "field 'chooseIcon3Iv'", ImageView.class);
    icon3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose3();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_des_3, "field 'chooseDes3Tv' and method 'onClickBtnChoose3'");
    target.chooseDes3Tv = Utils.castView(view, R.id.choose_des_3, "field 'chooseDes3Tv'", TextView.class);
    des3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose3();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    THIntervalViewV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the guard above.
    this.target = null;

    // selectInterval and setIntervalStr touch these fields, so they must not be called on the view
    // after unbind.
    target.chooseIcon1Iv = null;
    target.chooseDes1Tv = null;
    target.chooseIcon2Iv = null;
    target.chooseDes2Tv = null;
    target.chooseIcon3Iv = null;
    target.chooseDes3Tv = null;

    // Removing each listener releases the anonymous listeners, which hold the target, from the
    // child views.
    icon1View.setOnClickListener(null);
    icon1View = null;
    des1View.setOnClickListener(null);
    des1View = null;
    icon2View.setOnClickListener(null);
    icon2View = null;
    des2View.setOnClickListener(null);
    des2View = null;
    icon3View.setOnClickListener(null);
    icon3View = null;
    des3View.setOnClickListener(null);
    des3View = null;
  }
}
