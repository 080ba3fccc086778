/*
 * Binds and releases ItemBbqMulti's view fields: the constructor looks up each view by id in the
 * source view and assigns it to the target's field, and unbind sets them all back to null.
 */
package com.lanronia.bbqmulti.pact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.bbqmulti.R;
import com.lanronia.bbqmulti.custom.view.TimerTextView;

public class ItemBbqMulti_ViewBinding implements Unbinder {
  private ItemBbqMulti target;

  @UiThread
  public ItemBbqMulti_ViewBinding(ItemBbqMulti target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id fails here instead of leaving a null field.
    target.battery_status = Utils.findRequiredViewAsType(source, R.id.battery_status, "field 'battery_status'", ImageView.class);
    target.blue_status = Utils.findRequiredViewAsType(source, R.id.blue_status, "field 'blue_status'", ImageView.class);
    target.device_name = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'device_name'", TextView.class);
    target.barbecue_time = Utils.findRequiredViewAsType(source, R.id.barbecue_time, "field 'barbecue_time'", TimerTextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.qaBtn = Utils.findRequiredView(source, R.id.qa_btn, "field 'qaBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemBbqMulti target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.battery_status = null;
    target.blue_status = null;
    target.device_name = null;
    target.barbecue_time = null;
    target.icon = null;
    target.qaBtn = null;
  }
}
