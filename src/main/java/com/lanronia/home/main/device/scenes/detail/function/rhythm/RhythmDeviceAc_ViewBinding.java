/*
 * Connects the activity's device list, empty text, data area and retry view by id, and routes
 * clicks on the back view to onClickBack through a debouncing listener. Each lookup fails at once
 * if the view is missing or has the wrong type. unbind nulls the fields, removes the click
 * listener and drops the stored activity. Calling unbind twice throws IllegalStateException.
 */
package com.lanronia.home.main.device.scenes.detail.function.rhythm;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.home.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class RhythmDeviceAc_ViewBinding implements Unbinder {
  private RhythmDeviceAc target;

  private View backView;

  @UiThread
  public RhythmDeviceAc_ViewBinding(final RhythmDeviceAc target, View source) {
    this.target = target;

    View view;
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.net_fail_fresh, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", RecyclerView.class);
    target.tvNoMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_msg, "field 'tvNoMsg'", TextView.class);
    target.rlData = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rlData'", PercentRelativeLayout.class);
    // The back view is kept in a field only so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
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
    RhythmDeviceAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netFailFreshViewV1 = null;
    target.deviceList = null;
    target.tvNoMsg = null;
    target.rlData = null;

    // Removing the listener releases the anonymous listener's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
