/*
 * Connects FreeJumpAc's annotated fields to views in the inflated layout and routes the back and
 * end buttons to their handlers. The constructor looks up each view by id, stores it in the
 * target's field, and attaches debounced click listeners to the two clickable views. unbind()
 * reverses this: it clears the target fields, removes both listeners and drops its own references,
 * and may run only once.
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

public class FreeJumpAc_ViewBinding implements Unbinder {
  /**
   * Held so unbind() can clear the activity's fields; null means unbind already ran.
   */
  private FreeJumpAc target;

  /**
   * Kept separately from target.back so its listener can be removed after the target field has
   * been nulled.
   */
  private View backView;

  private View endSkipView;

  @UiThread
  public FreeJumpAc_ViewBinding(final FreeJumpAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, so a layout change that drops
    // a view shows up at bind time.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBackClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps before they reach the activity, on
    // top of the dialog the handler opens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    // Each required view is cast to its declared widget type; a type mismatch in the layout fails
    // here.
    target.tvBleStatus = Utils.findRequiredViewAsType(source, R.id.tv_ble_status, "field 'tvBleStatus'", TextView.class);
    target.ivBleStatus = Utils.findRequiredViewAsType(source, R.id.iv_ble_status, "field 'ivBleStatus'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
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
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeJumpAc target = this.target;
    // A second call throws instead of silently running again on already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tvBleStatus = null;
    target.ivBleStatus = null;
    target.tvCount = null;
    target.tvCalBurned = null;
    target.tvEff = null;
    target.tvExerciseTime = null;
    target.btnEndSkip = null;

    // Listeners are detached so the views no longer hold a reference to the activity through the
    // anonymous classes.
    backView.setOnClickListener(null);
    backView = null;
    endSkipView.setOnClickListener(null);
    endSkipView = null;
  }
}
