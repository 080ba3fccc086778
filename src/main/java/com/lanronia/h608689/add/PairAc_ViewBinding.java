/*
 * Butter Knife binding for PairAc. It looks up three required views, assigns guideVideoTv and
 * attaches debounced click listeners that forward to the activity's handlers. unbind clears the
 * field and listeners and may run only once.
 */
package com.lanronia.h608689.add;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h608689.R;

public class PairAc_ViewBinding implements Unbinder {
  private PairAc target;

  private View viewGuideVideo;

  private View viewBack;

  private View viewGuideDone;

  @UiThread
  public PairAc_ViewBinding(final PairAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, using the description string
    // in its error.
    view = Utils.findRequiredView(source, R.id.guide_video, "field 'guideVideoTv' and method 'onClickGuideVideo'");
    target.guideVideoTv = Utils.castView(view, R.id.guide_video, "field 'guideVideoTv'", TextView.class);
    viewGuideVideo = view;
    // The debouncing listener ignores taps that arrive right after another, on top of PairAc's own
    // rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickGuideVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Only the back handler receives the clicked view, which it disables.
        target.onClickBack(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_done, "method 'onClickGuideDone'");
    viewGuideDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickGuideDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PairAc target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideVideoTv = null;

    // Removing the listeners stops the views from keeping references that lead back to the
    // activity.
    viewGuideVideo.setOnClickListener(null);
    viewGuideVideo = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewGuideDone.setOnClickListener(null);
    viewGuideDone = null;
  }
}
