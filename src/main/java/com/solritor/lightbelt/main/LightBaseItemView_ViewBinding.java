/*
 * Connects LightBaseItemView's annotated fields and click handlers to the views in its layout, and
 * undoes that on unbind. The constructor looks up each required view by id and stores it in the
 * target's fields. It also wires switch_on and switch_off to onClickSwitchOn and onClickSwitchOff
 * through debouncing listeners, and unbind clears the fields and both listeners. One instance
 * serves one target and can be unbound only once.
 */
package com.solritor.lightbelt.main;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class LightBaseItemView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind finds it null and throws.
   */
  private LightBaseItemView target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewSwitchOn;

  private View viewSwitchOff;

  @UiThread
  public LightBaseItemView_ViewBinding(final LightBaseItemView target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing, so a layout that lacks any of these
    // views fails at bind time rather than later.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'tvName'", TextView.class);
    target.imIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'imIcon'", ImageView.class);
    target.imWifiStatus = Utils.findRequiredViewAsType(source, R.id.wifi_status, "field 'imWifiStatus'", ImageView.class);
    target.imBlueStatus = Utils.findRequiredViewAsType(source, R.id.blue_status, "field 'imBlueStatus'", ImageView.class);
    target.qaBtn = Utils.findRequiredView(source, R.id.qa_btn, "field 'qaBtn'");
    view = Utils.findRequiredView(source, R.id.switch_on, "method 'onClickSwitchOn'");
    viewSwitchOn = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, which
    // limits double opens of the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitchOn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_off, "method 'onClickSwitchOff'");
    viewSwitchOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitchOff(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LightBaseItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail fast instead of running twice.
    this.target = null;

    // Nulling these fields is the reason some LightBaseItemView methods check them for null before
    // use.
    target.tvName = null;
    target.imIcon = null;
    target.imWifiStatus = null;
    target.imBlueStatus = null;
    target.qaBtn = null;

    viewSwitchOn.setOnClickListener(null);
    viewSwitchOn = null;
    viewSwitchOff.setOnClickListener(null);
    viewSwitchOff = null;
  }
}
