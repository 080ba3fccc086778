/*
 * Binds BleConnectDialog's anim, des and close views from the source view. des and close also get
 * debounced click listeners that pass the clicked view to onClickDes and onClickClose. unbind
 * clears the fields and listeners and may run only once.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class BleConnectDialog_ViewBinding implements Unbinder {
  private BleConnectDialog target;

  private View desView;

  private View closeView;

  @UiThread
  public BleConnectDialog_ViewBinding(final BleConnectDialog target, View source) {
    this.target = target;

    View view;
    target.anim = Utils.findRequiredViewAsType(source, R.id.anim, "field 'anim'", ImageView.class);
    // One lookup serves both the des field and its click listener. castView fails if the view
    // found under this id is not a TextView.
    view = Utils.findRequiredView(source, R.id.des, "field 'des' and method 'onClickDes'");
    target.des = Utils.castView(view, R.id.des, "field 'des'", TextView.class);
    desView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDes(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClickClose'");
    target.close = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleConnectDialog target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.anim = null;
    target.des = null;
    target.close = null;

    desView.setOnClickListener(null);
    desView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
