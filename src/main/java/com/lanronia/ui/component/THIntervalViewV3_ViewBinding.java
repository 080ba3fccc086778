/*
 * Connects a THIntervalViewV3 to its two icons and two labels. Each required view is looked up by
 * id, stored in the view's field and given a click listener, and the icon and label of one option
 * call the same handler. The four views are also kept here so unbind can remove exactly those
 * listeners. unbind clears the view's fields and listeners and may run only once.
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

public class THIntervalViewV3_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard in unbind uses it to reject a second call.
   */
  private THIntervalViewV3 target;

  private View icon1View;

  private View des1View;

  private View icon2View;

  private View des2View;

  @UiThread
  public THIntervalViewV3_ViewBinding(THIntervalViewV3 target, View source) {
    this.target = target;

    View view;
    // Throws naming the field and method if the layout lacks this id, so a missing view fails at
    // bind time.
    view = Utils.findRequiredView(source, R.id.choose_icon_1, "field 'chooseIcon1Iv' and method 'onClickBtnChoose1'");
    target.chooseIcon1Iv = Utils.castView(view, R.id.choose_icon_1, "field 'chooseIcon1Iv'", ImageView.class);
    icon1View = view;
    // The debouncing listener filters double taps before the view's own rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChoose1();
      }
    });
    // Second tap target for option 1, calling the same handler as the icon.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    THIntervalViewV3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are cleared, selectInterval and setIntervalStr in the view would hit null fields,
    // so they must not run after unbind.
    target.chooseIcon1Iv = null;
    target.chooseDes1Tv = null;
    target.chooseIcon2Iv = null;
    target.chooseDes2Tv = null;

    // Detaching the listeners releases the anonymous listeners, each holding the target, from the
    // child views.
    icon1View.setOnClickListener(null);
    icon1View = null;
    des1View.setOnClickListener(null);
    des1View = null;
    icon2View.setOnClickListener(null);
    icon2View = null;
    des2View.setOnClickListener(null);
    des2View = null;
  }
}
