/*
 * Binds HeaderUi's views by id from the given root and assigns them straight into its
 * package-visible fields. A debounced click listener on the offline container calls
 * onClickOfflineContainer. The offline view is also kept in a field of its own, so unbind() can
 * still remove its listener after clearing the target's fields. unbind() works once, and a second
 * call throws IllegalStateException.
 */
package com.lanronia.h5026.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h5026.R;

public class HeaderUi_ViewBinding implements Unbinder {
  private HeaderUi target;

  private View offlineContainerView;

  @UiThread
  public HeaderUi_ViewBinding(final HeaderUi target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has another type, and the quoted
    // text names the field in the error message.
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceNameTv'", TextView.class);
    target.defendSwitchView = Utils.findRequiredViewAsType(source, R.id.defend_switch, "field 'defendSwitchView'", DefendSwitchView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.offline_container, "field 'offlineContainer' and method 'onClickOfflineContainer'");
    target.offlineContainer = view;
    // This copy survives the nulling of target.offlineContainer in unbind(), which still needs it
    // to detach the listener.
    offlineContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOfflineContainer();
      }
    });
    target.defendStatusDesTv = Utils.findRequiredViewAsType(source, R.id.defend_status_des, "field 'defendStatusDesTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderUi target = this.target;
    // Clearing target first makes any repeated unbind() fail fast instead of touching the already
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameTv = null;
    target.defendSwitchView = null;
    target.offlineContainer = null;
    target.defendStatusDesTv = null;

    offlineContainerView.setOnClickListener(null);
    offlineContainerView = null;
  }
}
