/*
 * Binds a CalibrationPreAc to its view tree. The constructor looks up the skip, done and back
 * views, stores skip in the activity's field, and routes debounced clicks on all three views to
 * onClickSkip, onClickDone and onBack. unbind undoes this once: it clears the activity field and
 * detaches each listener, and a second call throws.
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

public class CalibrationPreAc_ViewBinding implements Unbinder {
  private CalibrationPreAc target;

  private View viewSkip;

  private View viewDone;

  private View viewBack;

  @UiThread
  public CalibrationPreAc_ViewBinding(final CalibrationPreAc target, View source) {
    this.target = target;

    View view;
    // The description string is what findRequiredView reports if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onClickSkip'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", TextView.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSkip();
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "method 'onClickDone'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    viewBack = view;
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
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before anything else makes a repeat unbind hit the exception above instead of
    // touching views that are already cleared.
    this.target = null;

    target.skip = null;

    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
