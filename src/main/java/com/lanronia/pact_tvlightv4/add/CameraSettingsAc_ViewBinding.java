/*
 * Connects a CameraSettingsAc instance to its inflated layout. The constructor looks up each
 * required view by id, stores the typed views in the activity's fields and attaches debounced
 * click listeners that forward to the activity's handlers. unbind reverses this once, clearing the
 * fields and the listeners. The private View fields let unbind reach every clicked view, including
 * back, which has no field on the activity.
 */
package com.lanronia.pact_tvlightv4.add;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_tvlightv4.R;

public class CameraSettingsAc_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CameraSettingsAc target;

  private View viewSkip;

  private View viewBg1;

  private View viewBg2;

  private View viewDone;

  private View viewBack;

  @UiThread
  public CameraSettingsAc_ViewBinding(final CameraSettingsAc target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time, with this description in its message, if the layout
    // lacks the id, so a layout edit that drops a view shows up here.
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onClickSkip'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", TextView.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSkip();
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_1, "field 'bg1' and method 'onSelect1'");
    target.bg1 = Utils.castView(view, R.id.bg_1, "field 'bg1'", TextView.class);
    viewBg1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelect1();
      }
    });
    // check1 and check2 are only stored; they get no click listener here.
    target.check1 = Utils.findRequiredViewAsType(source, R.id.check_1, "field 'check1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bg_2, "field 'bg2' and method 'onSelect2'");
    target.bg2 = Utils.castView(view, R.id.bg_2, "field 'bg2'", TextView.class);
    viewBg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelect2();
      }
    });
    target.check2 = Utils.findRequiredViewAsType(source, R.id.check_2, "field 'check2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    // back is only wired to onClickBack and kept in viewBack for unbind; the activity has no field
    // for it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraSettingsAc target = this.target;
    // Unbinding twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skip = null;
    target.bg1 = null;
    target.check1 = null;
    target.bg2 = null;
    target.check2 = null;
    target.done = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewBg1.setOnClickListener(null);
    viewBg1 = null;
    viewBg2.setOnClickListener(null);
    viewBg2 = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
