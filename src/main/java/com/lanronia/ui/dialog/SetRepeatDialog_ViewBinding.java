/*
 * Wires SetRepeatDialog's layout: each of the seven day views sends its clicks to onClickRepeat,
 * and the cancel and done buttons send theirs to their own handlers. The same seven day views are
 * then collected into the target's repeats array in Sunday-to-Saturday order. Every view that gets
 * a listener is kept in its own field, so unbind removes exactly the listeners set here. unbind
 * clears the array and all nine listeners, and it throws if it is called again.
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

public class SetRepeatDialog_ViewBinding implements Unbinder {
  private SetRepeatDialog target;

  private View repeatSunView;

  private View repeatMonView;

  private View repeatTueView;

  private View repeatWedView;

  private View repeatThuView;

  private View repeatFriView;

  private View repeatSatView;

  private View btnCancelView;

  private View btnDoneView;

  @UiThread
  public SetRepeatDialog_ViewBinding(SetRepeatDialog target, View source) {
    this.target = target;

    View view;
    // Each day listener passes the clicked view itself, because onClickRepeat toggles the selected
    // state of whatever view it receives, so one handler serves all seven days.
    view = Utils.findRequiredView(source, R.id.repeat_sun, "method 'onClickRepeat'");
    repeatSunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRepeat(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_mon, "method 'onClickRepeat'");
    repeatMonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRepeat(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_tue, "method 'onClickRepeat'");
    repeatTueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRepeat(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_wed, "method 'onClickRepeat'");
    repeatWedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRepeat(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_thu, "method 'onClickRepeat'");
    repeatThuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRepeat(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_fri, "method 'onClickRepeat'");
    repeatFriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRepeat(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_sat, "method 'onClickRepeat'");
    repeatSatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRepeat(p0);
      }
    });
    // The cancel and done handlers take no argument, so these two listeners drop the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClickDone'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    // The arguments are listed Sunday to Saturday, and that order becomes the array index order
    // SetRepeatDialog relies on (index plus one is the day number). findRequiredViewAsType throws
    // on a missing or wrongly typed view instead of returning null, so the null filtering never
    // shortens the array, and it always holds seven views. These are the same views that got click
    // listeners above, now looked up a second time by type.
    target.repeats = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.repeat_sun, "field 'repeats'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.repeat_mon, "field 'repeats'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.repeat_tue, "field 'repeats'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.repeat_wed, "field 'repeats'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.repeat_thu, "field 'repeats'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.repeat_fri, "field 'repeats'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.repeat_sat, "field 'repeats'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before clearing anything makes a repeated unbind fail here.
    SetRepeatDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the array reference is dropped, and the day views stay reachable from the layout until
    // their listeners are removed below.
    target.repeats = null;

    // The listeners capture the dialog, so removing them releases it from all nine views.
    repeatSunView.setOnClickListener(null);
    repeatSunView = null;
    repeatMonView.setOnClickListener(null);
    repeatMonView = null;
    repeatTueView.setOnClickListener(null);
    repeatTueView = null;
    repeatWedView.setOnClickListener(null);
    repeatWedView = null;
    repeatThuView.setOnClickListener(null);
    repeatThuView = null;
    repeatFriView.setOnClickListener(null);
    repeatFriView = null;
    repeatSatView.setOnClickListener(null);
    repeatSatView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
