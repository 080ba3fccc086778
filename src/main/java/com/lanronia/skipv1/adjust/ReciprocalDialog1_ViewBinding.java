package com.lanronia.skipv1.adjust;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lanronia.skipv1.R;

/**
 * Binds the dialog's four views and routes the two buttons' clicks. unbind() reverses all of it.
 */
public class ReciprocalDialog1_ViewBinding implements Unbinder {
  private ReciprocalDialog1 target;

  private View cancelView;
  private View startView;

  @UiThread
  public ReciprocalDialog1_ViewBinding(ReciprocalDialog1 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_pop_cancel, "field 'tvPopCancel' and method 'onTvPopCancelClicked'");
    target.tvPopCancel = Utils.castView(view, R.id.tv_pop_cancel, "field 'tvPopCancel'", TextView.class);
    cancelView = view;
    // ButterKnife's debouncing listener drops repeated clicks, and the handler also checks
    // isRapidClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvPopCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pop_start, "field 'tvPopStart' and method 'onTvPopStartClicked'");
    target.tvPopStart = Utils.castView(view, R.id.tv_pop_start, "field 'tvPopStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvPopStartClicked();
      }
    });
    // The picker and unit label are field bindings only, with no click handlers.
    target.reciprocalPicker = Utils.findRequiredViewAsType(source, R.id.reciprocal_picker, "field 'reciprocalPicker'", WheelPicker.class);
    target.unitJumps = Utils.findRequiredViewAsType(source, R.id.unit_jumps, "field 'unitJumps'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReciprocalDialog1 target = this.target;
    // A second unbind() throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPopCancel = null;
    target.tvPopStart = null;
    target.reciprocalPicker = null;
    target.unitJumps = null;

    // Listeners are detached so the button views no longer call into the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
