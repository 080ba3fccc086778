/*
 * Binds AbsDialogWebView's back, close, title, web view and video container from the source view.
 * Back clicks are wired to onClickBack and close clicks to onClickClose. unbind clears every bound
 * field and removes both click listeners, and may run only once.
 */
package com.lanronia.base2home.h5;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsDialogWebView_ViewBinding implements Unbinder {
  private AbsDialogWebView target;

  /**
   * Kept so unbind can remove the listener, which holds a reference to the target.
   */
  private View backClickView;

  private View closeClickView;

  @UiThread
  public AbsDialogWebView_ViewBinding(final AbsDialogWebView target, View source) {
    this.target = target;

    View view;
    // A missing required view throws, and the message names the field and method it was meant for.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClickBack'");
    target.back = view;
    backClickView = view;
    // The debouncing listener filters rapid repeat clicks before reaching the target, on top of
    // the target's own clickQuick() check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClickClose'");
    target.close = view;
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    target.subWebviewTitle = Utils.findRequiredViewAsType(source, R.id.sub_webview_title, "field 'subWebviewTitle'", TextView.class);
    target.webH5 = Utils.findRequiredViewAsType(source, R.id.web_h5, "field 'webH5'", LanroniaWebView.class);
    target.fullVideoPlayerContainer = Utils.findRequiredViewAsType(source, R.id.full_video_player_container, "field 'fullVideoPlayerContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsDialogWebView target = this.target;
    // A second unbind throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.close = null;
    target.subWebviewTitle = null;
    target.webH5 = null;
    target.fullVideoPlayerContainer = null;

    // Clearing the listeners drops the anonymous classes' reference to the target.
    backClickView.setOnClickListener(null);
    backClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
