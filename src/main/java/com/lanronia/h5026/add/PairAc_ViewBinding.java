/*
 * Binds the pairing screen's views to a PairAc. The constructor looks up each required view under
 * source, stores the text views in the target's fields, and attaches debounced click listeners
 * that call the target's handlers; unbind reverses all of this. Views that only carry a listener
 * are kept in private fields so unbind can detach them. unbind may run only once, and a second
 * call throws.
 */
package com.lanronia.h5026.add;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h5026.R;

public class PairAc_ViewBinding implements Unbinder {
  private PairAc target;

  private View guideVideoView;

  private View btnConfirmView;

  private View backView;

  @UiThread
  public PairAc_ViewBinding(final PairAc target, View source) {
    this.target = target;

    View view;
    // Each description string names the field or method in the error raised when the view is
    // missing or has the wrong type.
    target.opHintTv = Utils.findRequiredViewAsType(source, R.id.op_hint, "field 'opHintTv'", TextView.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.guide_video, "field 'guideVideo' and method 'onClickVideoGuide'");
    target.guideVideo = Utils.castView(view, R.id.guide_video, "field 'guideVideo'", TextView.class);
    guideVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClickBtnConfirm'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only the back handler receives the clicked view; the other two handlers take no
        // arguments.
        target.onClickBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PairAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind call hit the exception above.
    this.target = null;

    target.opHintTv = null;
    target.hintTv = null;
    target.guideVideo = null;

    guideVideoView.setOnClickListener(null);
    guideVideoView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
