/*
 * Binds WifiErrorSimpleHintDialog to its layout. It finds the got-it and contact views, stores the
 * got-it view in the dialog and forwards clicks on both to the dialog's handlers. The two clicked
 * views are kept so unbind can remove their listeners, and unbind works once per instance.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class WifiErrorSimpleHintDialog_ViewBinding implements Unbinder {
  private WifiErrorSimpleHintDialog target;

  private View gotItView;

  private View contactServiceView;

  @UiThread
  public WifiErrorSimpleHintDialog_ViewBinding(WifiErrorSimpleHintDialog target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.got_it, "field 'btnGotIt' and method 'onClickGotIt'");
    target.btnGotIt = Utils.castView(view, R.id.got_it, "field 'btnGotIt'", TextView.class);
    gotItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGotIt();
      }
    });
    // The contact view is bound only for its click handler; the dialog has no field for it.
    view = Utils.findRequiredView(source, R.id.contact_consumer_service, "method 'onClickConnectCustomerService'");
    contactServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConnectCustomerService();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiErrorSimpleHintDialog target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGotIt = null;

    gotItView.setOnClickListener(null);
    gotItView = null;
    contactServiceView.setOnClickListener(null);
    contactServiceView = null;
  }
}
