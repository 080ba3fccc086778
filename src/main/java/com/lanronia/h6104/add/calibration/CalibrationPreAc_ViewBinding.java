/*
 * Binds the activity's views and click handlers from a source view, and undoes that in unbind. The
 * constructor finds each required view, stores llVersionOld, llVersionNew and skip on the target,
 * and wires skip, done and back to the target's click methods through debouncing listeners. The
 * clicked views are kept so unbind can detach their listeners. unbind works once: it clears target
 * first, so a second call throws.
 */
package com.lanronia.h6104.add.calibration;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h6104.R;

public class CalibrationPreAc_ViewBinding implements Unbinder {
  private CalibrationPreAc target;

  private View viewSkip;

  private View viewDone;

  private View viewBack;

  @UiThread
  public CalibrationPreAc_ViewBinding(final CalibrationPreAc target, View source) {
    this.target = target;

    View view;
    target.llVersionOld = Utils.findRequiredView(source, R.id.ll_version_old, "field 'llVersionOld'");
    target.llVersionNew = Utils.findRequiredView(source, R.id.ll_version_new, "field 'llVersionNew'");
    // The skip view both fills a field and carries a click handler, so it is looked up once and
    // used for both.
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onClickSkip'");
    // Fails if the skip view is not a TextView.
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", TextView.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSkip(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "method 'onClickDone'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibrationPreAc target = this.target;
    // Clearing target before the rest makes any repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llVersionOld = null;
    target.llVersionNew = null;
    target.skip = null;

    // Detaching listeners drops the anonymous listeners' references to the activity.
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
