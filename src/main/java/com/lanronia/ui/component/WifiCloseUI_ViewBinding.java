/*
 * Hooks WifiCloseUI's connect button to onClickBtn2Connect through a debouncing listener, and
 * removes it in unbind; no field of the target is set.
 */
package com.lanronia.ui.component;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class WifiCloseUI_ViewBinding implements Unbinder {
  private WifiCloseUI target;

  private View connectView;

  @UiThread
  public WifiCloseUI_ViewBinding(WifiCloseUI target, View source) {
    this.target = target;

    View view;
    // Fails if btn_2_connect is missing from source.
    view = Utils.findRequiredView(source, R.id.btn_2_connect, "method 'onClickBtn2Connect'");
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn2Connect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    connectView.setOnClickListener(null);
    connectView = null;
  }
}
