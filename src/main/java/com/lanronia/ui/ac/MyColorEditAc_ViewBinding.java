/*
 * Connects the color edit screen's hint text and drag-sort list to its fields, and sends the OK
 * and back buttons to onClickOk and onClickBack. After unbind the fields are null, so activity
 * code running later must not use them.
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
import com.lanronia.base2home.custom.DragSortRecyclerView;

public class MyColorEditAc_ViewBinding implements Unbinder {
  private MyColorEditAc target;

  /**
   * The button views are kept only so that unbind can remove their click listeners.
   */
  private View backView;

  private View okView;

  @UiThread
  public MyColorEditAc_ViewBinding(final MyColorEditAc target, View source) {
    this.target = target;

    View view;
    // These lookups fail when the id is missing or the view is not of the requested class. The
    // description string names the field in that error.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", DragSortRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickOk'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyColorEditAc target = this.target;
    // Calling unbind a second time fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.rvColors = null;

    okView.setOnClickListener(null);
    okView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
