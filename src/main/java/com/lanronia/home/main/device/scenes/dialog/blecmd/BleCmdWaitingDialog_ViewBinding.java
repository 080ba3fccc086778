/*
 * Connects the dialog's list and message views and its OK button to the layout, and unbind()
 * clears them again.
 */
package com.lanronia.home.main.device.scenes.dialog.blecmd;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class BleCmdWaitingDialog_ViewBinding implements Unbinder {
  private BleCmdWaitingDialog target;

  private View viewBtnOk;

  @UiThread
  public BleCmdWaitingDialog_ViewBinding(BleCmdWaitingDialog target, View source) {
    this.target = target;

    View view;
    target.device_list = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'device_list'", RecyclerView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickBtnOk'");
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBtnOk();
      }
    });
  }

  /**
   * The target is cleared first, so a second call throws instead of unbinding twice. Then the view
   * fields and the click listener are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    BleCmdWaitingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_list = null;
    target.tv_msg = null;

    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
