/*
 * Binds ten views of a THIntervalView layout, five icon ImageViews and five description TextViews,
 * into the view's fields. Clicks on both members of each numbered pair go to the same
 * onClickBtnChooseN handler. The constructor looks up each view by id, casts it, stores it on the
 * target and in a private field here, and attaches a debouncing click listener. unbind may run
 * only once: it nulls the target's fields, then detaches the listeners through the private copies,
 * which are the only references left at that point.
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

public class THIntervalView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null here is what makes a second
   * unbind throw.
   */
  private THIntervalView target;

  /**
   * The per-view fields exist only so unbind can remove the click listeners after the target's own
   * fields have been cleared.
   */
  private View chooseIcon1View;

  private View chooseDes1View;

  private View chooseIcon2View;

  private View chooseDes2View;

  private View chooseIcon3View;

  private View chooseDes3View;

  private View chooseIcon4View;

  private View chooseDes4View;

  private View chooseIcon5View;

  private View chooseDes5View;

  @UiThread
  public THIntervalView_ViewBinding(THIntervalView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and castView throws if the
    // view is not an ImageView; the quoted text names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.choose_icon_1, "field 'chooseIcon1Iv' and method 'onClickBtnChoose1'");
    target.chooseIcon1Iv = Utils.castView(view, R.id.choose_icon_1, "field 'chooseIcon1Iv'", ImageView.class);
    chooseIcon1View = view;
    // DebouncingOnClickListener ignores a click delivered before the main thread has run the
    // re-enable posted by the previous accepted click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnChoose1();
      }
    });
    // Tapping the description text selects option 1 just as the icon does; the same icon-plus-text
    // pairing repeats for options 2 to 5 below.
    view = Utils.findRequiredView(source, R.id.choose_des_1, "field 'chooseDes1Tv' and method 'onClickBtnChoose1'");
    target.chooseDes1Tv = Utils.castView(view, R.id.choose_des_1, "field 'chooseDes1Tv'", TextView.class);
    chooseDes1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnChoose1();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_icon_2, "field 'chooseIcon2Iv' and method 'onClickBtnChoose2'");
    target.chooseIcon2Iv = Utils.castView(view, R.id.choose_icon_2, "field 'chooseIcon2Iv'", ImageView.class);
    chooseIcon2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnChoose2();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_des_2, "field 'chooseDes2Tv' and method 'onClickBtnChoose2'");
    target.chooseDes2Tv = Utils.castView(view, R.id.choose_des_2, "field 'chooseDes2Tv'", TextView.class);
    chooseDes2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnChoose2();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_icon_3, "field 'chooseIcon3Iv' and method 'onClickBtnChoose3'");
    target.chooseIcon3Iv = Utils.castView(view, R.id.choose_icon_3, "field 'chooseIcon3Iv'", ImageView.class);
    chooseIcon3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnChoose3();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_des_3, "field 'chooseDes3Tv' and method 'onClickBtnChoose3'");
    target.chooseDes3Tv = Utils.castView(view, R.id.choose_des_3, "field 'chooseDes3Tv'", TextView.class);
    chooseDes3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnChoose3();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_icon_4, "field 'chooseIcon4Iv' and method 'onClickBtnChoose4'");
    target.chooseIcon4Iv = Utils.castView(view, R.id.choose_icon_4, "field 'chooseIcon4Iv'", ImageView.class);
    chooseIcon4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnChoose4();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_des_4, "field 'chooseDes4Tv' and method 'onClickBtnChoose4'");
    target.chooseDes4Tv = Utils.castView(view, R.id.choose_des_4, "field 'chooseDes4Tv'", TextView.class);
    chooseDes4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnChoose4();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_icon_5, "field 'chooseIcon5Iv' and method 'onClickBtnChoose5'");
    target.chooseIcon5Iv = Utils.castView(view, R.id.choose_icon_5, "field 'chooseIcon5Iv'", ImageView.class);
    chooseIcon5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnChoose5();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_des_5, "field 'chooseDes5Tv' and method 'onClickBtnChoose5'");
    target.chooseDes5Tv = Utils.castView(view, R.id.choose_des_5, "field 'chooseDes5Tv'", TextView.class);
    chooseDes5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnChoose5();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    THIntervalView target = this.target;
    // A second call finds target null and throws instead of dereferencing the already cleared
    // fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Target fields are cleared first; the clickable views stay reachable through this binder's
    // own fields for the listener removal below.
    target.chooseIcon1Iv = null;
    target.chooseDes1Tv = null;
    target.chooseIcon2Iv = null;
    target.chooseDes2Tv = null;
    target.chooseIcon3Iv = null;
    target.chooseDes3Tv = null;
    target.chooseIcon4Iv = null;
    target.chooseDes4Tv = null;
    target.chooseIcon5Iv = null;
    target.chooseDes5Tv = null;

    // The anonymous listeners capture the target, so removing them means the views no longer hold
    // a reference to the THIntervalView.
    chooseIcon1View.setOnClickListener(null);
    chooseIcon1View = null;
    chooseDes1View.setOnClickListener(null);
    chooseDes1View = null;
    chooseIcon2View.setOnClickListener(null);
    chooseIcon2View = null;
    chooseDes2View.setOnClickListener(null);
    chooseDes2View = null;
    chooseIcon3View.setOnClickListener(null);
    chooseIcon3View = null;
    chooseDes3View.setOnClickListener(null);
    chooseDes3View = null;
    chooseIcon4View.setOnClickListener(null);
    chooseIcon4View = null;
    chooseDes4View.setOnClickListener(null);
    chooseDes4View = null;
    chooseIcon5View.setOnClickListener(null);
    chooseIcon5View = null;
    chooseDes5View.setOnClickListener(null);
    chooseDes5View = null;
  }
}
