/*
 * Wires UIManagerBulb to its views through ButterKnife. The constructor first lets the base
 * binding bind the shared views. It then looks up the two timer containers and two labels, stores
 * them in the manager's fields and routes clicks on the containers to the manager's click methods.
 * unbind clears those fields and listeners and then lets the base binding unbind; it may be called
 * only once.
 */
package com.solritor.lightbelt.adjust.sku.bulb;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.BaseUIManager_ViewBinding;

public class UIManagerBulb_ViewBinding extends BaseUIManager_ViewBinding {
  private UIManagerBulb target;

  /**
   * The container views are kept here so unbind can detach their click listeners after the
   * target's fields are cleared.
   */
  private View autoTimeContainerView;

  private View delayTimeContainerView;

  @UiThread
  public UIManagerBulb_ViewBinding(final UIManagerBulb target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, so a layout without these
    // views fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.lal_adjust_auto_time_container, "field 'autoTimeContainer' and method 'onClickAutoTimeContainer'");
    target.autoTimeContainer = view;
    autoTimeContainerView = view;
    // DebouncingOnClickListener collapses rapid repeat clicks before calling the manager.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAutoTimeContainer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lal_adjust_delay_time_container, "field 'delayTimeContainer' and method 'onClickDelayTimeContainer'");
    target.delayTimeContainer = view;
    delayTimeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelayTimeContainer(v);
      }
    });
    target.autoTimeStatus = Utils.findRequiredViewAsType(source, R.id.lal_adjust_auto_time_status, "field 'autoTimeStatus'", TextView.class);
    target.delayTimeCountdown = Utils.findRequiredViewAsType(source, R.id.lal_adjust_delay_time_countdown, "field 'delayTimeCountdown'", TextView.class);
  }

  @Override
  public void unbind() {
    UIManagerBulb target = this.target;
    // A second unbind throws, since the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoTimeContainer = null;
    target.delayTimeContainer = null;
    target.autoTimeStatus = null;
    target.delayTimeCountdown = null;

    autoTimeContainerView.setOnClickListener(null);
    autoTimeContainerView = null;
    delayTimeContainerView.setOnClickListener(null);
    delayTimeContainerView = null;

    super.unbind();
  }
}
