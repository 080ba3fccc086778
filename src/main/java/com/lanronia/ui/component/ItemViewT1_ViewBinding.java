/*
 * Fills ItemViewT1's eight view fields from the source layout. Through debounced listeners it
 * sends clicks on the switch-off and switch-on images to the subclass's onClickSwitchOff and
 * onClickSwitchOn, passing the clicked view. Because ItemViewT1 is abstract, the target is always
 * a subclass instance.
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
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ItemViewT1_ViewBinding implements Unbinder {
  private ItemViewT1 target;

  private View switchOffView;

  private View switchOnView;

  @UiThread
  public ItemViewT1_ViewBinding(final ItemViewT1 target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing or the view has the wrong
    // class, so the layout must contain all eight ids.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    target.ivBT = Utils.findRequiredViewAsType(source, R.id.iv_bt, "field 'ivBT'", ImageView.class);
    target.ivQa = Utils.findRequiredViewAsType(source, R.id.iv_qa, "field 'ivQa'", ImageView.class);
    // The view is kept in switchOffView as well as in the field, because unbind needs it after the
    // field has been nulled.
    view = Utils.findRequiredView(source, R.id.iv_switch_off, "field 'ivSwitchOff' and method 'onClickSwitchOff'");
    target.ivSwitchOff = Utils.castView(view, R.id.iv_switch_off, "field 'ivSwitchOff'", ImageView.class);
    switchOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitchOff(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_on, "field 'ivSwitchOn' and method 'onClickSwitchOn'");
    target.ivSwitchOn = Utils.castView(view, R.id.iv_switch_on, "field 'ivSwitchOn'", ImageView.class);
    switchOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitchOn(v);
      }
    });
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemViewT1 target = this.target;
    // A second unbind throws here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivIcon = null;
    target.ivWifi = null;
    target.ivBT = null;
    target.ivQa = null;
    target.ivSwitchOff = null;
    target.ivSwitchOn = null;
    target.rlItem = null;

    // Detaching the listeners drops the anonymous classes that captured the target.
    switchOffView.setOnClickListener(null);
    switchOffView = null;
    switchOnView.setOnClickListener(null);
    switchOnView = null;
  }
}
