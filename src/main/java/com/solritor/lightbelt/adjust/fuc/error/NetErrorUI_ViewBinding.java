/*
 * Connects NetErrorUI to its layout: the description and done text views are bound, done clicks go
 * to onClickDone and container clicks go to onClickNetError, each through a debouncing listener.
 * unbind releases all of these and throws if run twice.
 */
package com.solritor.lightbelt.adjust.fuc.error;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class NetErrorUI_ViewBinding implements Unbinder {
  private NetErrorUI target;

  private View netErrorDoneView;

  private View netErrorContainer;

  @UiThread
  public NetErrorUI_ViewBinding(final NetErrorUI target, View source) {
    this.target = target;

    target.netErrorDes = Utils.findRequiredViewAsType(source, R.id.net_error_des, "field 'netErrorDes'", TextView.class);
    // The done view is looked up once as a plain View and kept for unbind, then cast to TextView
    // for the field; a missing view or a wrong type throws with the given description.
    netErrorDoneView = Utils.findRequiredView(source, R.id.net_error_done, "field 'netErrorDone' and method 'onClickDone'");
    target.netErrorDone = Utils.castView(netErrorDoneView, R.id.net_error_done, "field 'netErrorDone'", TextView.class);
    netErrorDoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone(v);
      }
    });
    netErrorContainer = Utils.findRequiredView(source, R.id.net_error_container, "method 'onClickNetError'");
    netErrorContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNetError(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetErrorUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind fail at the check.
    this.target = null;

    target.netErrorDes = null;
    target.netErrorDone = null;

    netErrorDoneView.setOnClickListener(null);
    netErrorDoneView = null;
    netErrorContainer.setOnClickListener(null);
    netErrorContainer = null;
  }
}
