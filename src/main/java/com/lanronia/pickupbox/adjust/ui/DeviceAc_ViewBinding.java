/*
 * Binds DeviceAc's status, list, empty-message and data-area views and the OK button, and routes
 * clicks on OK and back to onBtnOk and onClickBack. Both listeners are DebouncingOnClickListener
 * instances, and the clicked views are kept so unbind can remove them. unbind clears every bound
 * field and both listeners, and a second call throws IllegalStateException.
 */
package com.lanronia.pickupbox.adjust.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.pickupbox.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DeviceAc_ViewBinding implements Unbinder {
  private DeviceAc target;

  private View viewBtnOk;

  private View viewBack;

  @UiThread
  public DeviceAc_ViewBinding(final DeviceAc target, View source) {
    this.target = target;

    View view;
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.net_fail_fresh, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", RecyclerView.class);
    target.tvNoMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_msg, "field 'tvNoMsg'", TextView.class);
    target.rlData = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rlData'", PercentRelativeLayout.class);
    // btn_ok is looked up once and used both as the btnOk field and as the click target, so a
    // missing or wrongly typed view fails here.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onBtnOk'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", ImageView.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netFailFreshViewV1 = null;
    target.deviceList = null;
    target.tvNoMsg = null;
    target.rlData = null;
    target.btnOk = null;

    // Removing the listeners stops them from calling into the activity, whose reference was
    // already dropped above.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
