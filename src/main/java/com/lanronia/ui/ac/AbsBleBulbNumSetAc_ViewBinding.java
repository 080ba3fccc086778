/*
 * Binds the count text view of AbsBleBulbNumSetAc and wires it and the done button to the
 * activity's choose and submit handlers through debouncing click listeners. unbind clears the
 * field and both listeners, and it throws IllegalStateException if it is called a second time.
 */
package com.lanronia.ui.ac;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsBleBulbNumSetAc_ViewBinding implements Unbinder {
  private AbsBleBulbNumSetAc target;

  private View bulbNumValueView;

  private View btnDoneView;

  @UiThread
  public AbsBleBulbNumSetAc_ViewBinding(AbsBleBulbNumSetAc target, View source) {
    this.target = target;

    View view;
    // The same view serves as the activity's field and as the click target for choosing a count.
    target.bulbSettingNumValueTv = Utils.castView(view = Utils.findRequiredView(source, R.id.bulb_setting_num_value1, "field 'bulbSettingNumValueTv' and method 'onClickChooseBulbNum'"), R.id.bulb_setting_num_value1, "field 'bulbSettingNumValueTv'", TextView.class);
    bulbNumValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseBulbNum();
      }
    });
    // The done button is only a click target, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClickBtnDone'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsBleBulbNumSetAc target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bulbSettingNumValueTv = null;

    // Removing the listeners drops their captured reference to the activity.
    bulbNumValueView.setOnClickListener(null);
    bulbNumValueView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
