/*
 * Wires CalibrationPreAc's skip, done and back views. Each view must exist, or binding throws.
 * skip is also stored as a TextView, and each view gets a debouncing listener that calls
 * onClickSkip, onClickDone or onBack. unbind clears the field and detaches the listeners.
 */
package com.lanronia.pact_tvlightv2.add;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_tvlightv2.R;

public class CalibrationPreAc_ViewBinding implements Unbinder {
  private CalibrationPreAc target;

  /**
   * The views are kept so that unbind can detach their listeners.
   */
  private View skipView;

  private View doneView;

  private View backView;

  @UiThread
  public CalibrationPreAc_ViewBinding(final CalibrationPreAc target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no skip view; the message names both the field and the click method
    // bound to it.
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onClickSkip'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSkip();
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "method 'onClickDone'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibrationPreAc target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skip = null;

    skipView.setOnClickListener(null);
    skipView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
