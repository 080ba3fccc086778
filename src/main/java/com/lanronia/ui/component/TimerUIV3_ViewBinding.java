/*
 * Wires TimerUIV3's four views from an inflated source view and routes their clicks to its
 * handlers, then undoes all of it in unbind. For each id it looks up the required view, casts it
 * into the target's field and keeps its own reference. It then sets a DebouncingOnClickListener
 * that calls the matching method. unbind can succeed only once, because target is null afterwards.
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

public class TimerUIV3_ViewBinding implements Unbinder {
  private TimerUIV3 target;

  private View showingView;

  private View switchView;

  private View showing2View;

  private View switch2View;

  @UiThread
  public TimerUIV3_ViewBinding(TimerUIV3 target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when source lacks this id; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.timer_showing, "field 'timerShowingTv' and method 'onClickTimerShowing'");
    target.timerShowingTv = Utils.castView(view, R.id.timer_showing, "field 'timerShowingTv'", TextView.class);
    // Held apart from the target's field because unbind nulls the target's fields, yet still needs
    // this view to remove its listener.
    showingView = view;
    // This debounce filters taps before the handler's own isRapidClick check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimerShowing();
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_switch, "field 'timerSwitchIv' and method 'onClickTimerSwitch'");
    target.timerSwitchIv = Utils.castView(view, R.id.timer_switch, "field 'timerSwitchIv'", ImageView.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimerSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_showing_2, "field 'timerShowing2Tv' and method 'onClickTimerShowing2'");
    target.timerShowing2Tv = Utils.castView(view, R.id.timer_showing_2, "field 'timerShowing2Tv'", TextView.class);
    showing2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimerShowing2();
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_switch_2, "field 'timerSwitch2Iv' and method 'onClickTimerSwitch2'");
    target.timerSwitch2Iv = Utils.castView(view, R.id.timer_switch_2, "field 'timerSwitch2Iv'", ImageView.class);
    switch2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimerSwitch2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is set null, which marks the
    // binding as spent.
    TimerUIV3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timerShowingTv = null;
    target.timerSwitchIv = null;
    target.timerShowing2Tv = null;
    target.timerSwitch2Iv = null;

    // Removing the listeners drops the anonymous listeners' references to target, so the views no
    // longer keep the UI object reachable.
    showingView.setOnClickListener(null);
    showingView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    showing2View.setOnClickListener(null);
    showing2View = null;
    switch2View.setOnClickListener(null);
    switch2View = null;
  }
}
