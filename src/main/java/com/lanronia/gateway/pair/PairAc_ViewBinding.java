/*
 * Binds PairAc's views. The constructor finds each required view, assigns the two TextView fields,
 * and attaches debounced click listeners that call the activity's handlers. unbind clears those
 * fields and listeners, and it can run only once.
 */
package com.lanronia.gateway.pair;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.gateway.R;

public class PairAc_ViewBinding implements Unbinder {
  private PairAc target;

  private View guideVideoView;

  private View backView;

  private View pairDoneView;

  @UiThread
  public PairAc_ViewBinding(final PairAc target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.guide_video, "field 'guideVideoTv' and method 'onClickGuideVideo'");
    target.guideVideoTv = Utils.castView(view, R.id.guide_video, "field 'guideVideoTv'", TextView.class);
    guideVideoView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, on top of PairAc's
    // own rapid-click checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGuideVideo();
      }
    });
    target.addTips = Utils.findRequiredViewAsType(source, R.id.add_tips, "field 'addTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onClickBack can disable it.
        target.onClickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pair_done, "method 'onClickGuideDone'");
    pairDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGuideDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PairAc target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideVideoTv = null;
    target.addTips = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // classes.
    guideVideoView.setOnClickListener(null);
    guideVideoView = null;
    backView.setOnClickListener(null);
    backView = null;
    pairDoneView.setOnClickListener(null);
    pairDoneView = null;
  }
}
