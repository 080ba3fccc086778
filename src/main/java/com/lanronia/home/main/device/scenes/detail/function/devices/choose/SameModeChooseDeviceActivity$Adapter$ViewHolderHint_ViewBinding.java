/*
 * Wires a hint row: it fills the holder's text field and routes taps on either the support label
 * or the about icon to the holder's onClickHintAbout. Both clickable views are kept in fields so
 * that unbind can detach their listeners. Unbind clears the text field and the two views, and
 * fails if it is called twice.
 */
package com.lanronia.home.main.device.scenes.detail.function.devices.choose;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class SameModeChooseDeviceActivity$Adapter$ViewHolderHint_ViewBinding implements Unbinder {
  private SameModeChooseDeviceActivity.Adapter.ViewHolderHint target;

  /**
   * Kept only so unbind can remove the listener set on it; while attached, that listener holds
   * target.
   */
  private View hintSupportLabelView;

  private View hintAboutView;

  @UiThread
  public SameModeChooseDeviceActivity$Adapter$ViewHolderHint_ViewBinding(
      final SameModeChooseDeviceActivity.Adapter.ViewHolderHint target, View source) {
    this.target = target;

    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'hintTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.hint_suport_label, "method 'onClickHintAbout'");
    hintSupportLabelView = view;
    // The debouncing listener drops taps that follow too closely on a previous one before they
    // reach onClickHintAbout.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickHintAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.hint_about_iv, "method 'onClickHintAbout'");
    hintAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickHintAbout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SameModeChooseDeviceActivity.Adapter.ViewHolderHint target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintTv = null;

    hintSupportLabelView.setOnClickListener(null);
    hintSupportLabelView = null;
    hintAboutView.setOnClickListener(null);
    hintAboutView = null;
  }
}
