/*
 * Connects a BleIotConnectHintDialog to its layout. It fills the image, text and close fields, and
 * adds debounced click listeners that forward taps on the text and the close view to onClickDes
 * and onClickClose. unbind clears these and succeeds only once.
 */
package com.lanronia.base2light.ac.adjust.ble_iot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class BleIotConnectHintDialog_ViewBinding implements Unbinder {
  private BleIotConnectHintDialog target;

  private View viewDes;

  private View viewClose;

  @UiThread
  public BleIotConnectHintDialog_ViewBinding(final BleIotConnectHintDialog target, View source) {
    this.target = target;

    View view;
    target.anim = Utils.findRequiredViewAsType(source, R.id.anim, "field 'anim'", ImageView.class);
    // des is both a field and a click target, so it is found as a plain View and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.des, "field 'des' and method 'onClickDes'");
    target.des = Utils.castView(view, R.id.des, "field 'des'", TextView.class);
    viewDes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDes(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClickClose'");
    // close stays a plain View. The dialog only changes its enabled state and visibility.
    target.close = view;
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickClose(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleIotConnectHintDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind call throws at the check above.
    this.target = null;

    target.anim = null;
    target.des = null;
    target.close = null;

    viewDes.setOnClickListener(null);
    viewDes = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
