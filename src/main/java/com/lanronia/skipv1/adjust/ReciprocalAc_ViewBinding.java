/*
 * Connects ReciprocalAc's annotated fields to views in the inflated layout and routes the back and
 * end buttons to their handlers. The constructor resolves each id to a view of the declared type,
 * stores it on the target, and attaches debounced click listeners to the two clickable views.
 * unbind() clears all seven target fields, detaches both listeners and drops its own references,
 * and throws if called a second time.
 */
package com.lanronia.skipv1.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.skipv1.R;

public class ReciprocalAc_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; the null check in unbind relies on this.
   */
  private ReciprocalAc target;

  private View backView;

  /**
   * Kept so its listener can be removed after target.btnEndSkip has been nulled.
   */
  private View endSkipView;

  @UiThread
  public ReciprocalAc_ViewBinding(final ReciprocalAc target, View source) {
    this.target = target;

    View view;
    // A missing id makes this lookup fail immediately instead of leaving a null field that breaks
    // later.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBackClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // Debouncing drops rapid repeat taps before onBackClicked opens the confirm dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    target.bleStatus = Utils.findRequiredViewAsType(source, R.id.ble_status, "field 'bleStatus'", TextView.class);
    target.tvCalBurned = Utils.findRequiredViewAsType(source, R.id.tv_cal_burned, "field 'tvCalBurned'", TextView.class);
    target.tvEff = Utils.findRequiredViewAsType(source, R.id.tv_eff, "field 'tvEff'", TextView.class);
    target.tvExerciseTime = Utils.findRequiredViewAsType(source, R.id.tv_exercise_time, "field 'tvExerciseTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_end_skip, "field 'btnEndSkip' and method 'onBtnEndSkipClicked'");
    target.btnEndSkip = Utils.castView(view, R.id.btn_end_skip, "field 'btnEndSkip'", TextView.class);
    endSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnEndSkipClicked();
      }
    });
    // The remaining-count label is bound last; it is the view ReciprocalAc updates on every count
    // event and in onResume.
    target.tvRemainPcs = Utils.findRequiredViewAsType(source, R.id.tv_remain_pcs, "field 'tvRemainPcs'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReciprocalAc target = this.target;
    // Guards against double unbinding, which would otherwise touch views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.bleStatus = null;
    target.tvCalBurned = null;
    target.tvEff = null;
    target.tvExerciseTime = null;
    target.btnEndSkip = null;
    target.tvRemainPcs = null;

    // Detaching the listeners lets the views stop referencing the activity through the anonymous
    // listener classes.
    backView.setOnClickListener(null);
    backView = null;
    endSkipView.setOnClickListener(null);
    endSkipView = null;
  }
}
