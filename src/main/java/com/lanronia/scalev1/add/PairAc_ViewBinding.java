/*
 * Butterknife binding for PairAc. It binds the guide_video view as the guideVideoTv field and
 * wires debounced click listeners on guide_video, back and guide_done to the activity's handlers.
 * It keeps the three views so unbind can detach their listeners. unbind clears the field and
 * listeners and throws on a second call.
 */
package com.lanronia.scalev1.add;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.scalev1.R;

public class PairAc_ViewBinding implements Unbinder {
  private PairAc target;

  private View guideVideoView;

  private View backView;

  private View guideDoneView;

  @UiThread
  public PairAc_ViewBinding(PairAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; castView then checks the view is a TextView,
    // and the message names both the field and the method.
    target.guideVideoTv = Utils.castView(view = Utils.findRequiredView(source, R.id.guide_video, "field 'guideVideoTv' and method 'onClickGuideVideo'"), R.id.guide_video, "field 'guideVideoTv'", TextView.class);
    guideVideoView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before the handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickGuideVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view so onClickBack can disable it.
        target.onClickBack(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_done, "method 'onClickGuideDone'");
    guideDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickGuideDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PairAc target = this.target;
    // target is nulled just after this check, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideVideoTv = null;

    // Detaching the listeners drops their references to the activity before the views are
    // forgotten.
    guideVideoView.setOnClickListener(null);
    guideVideoView = null;
    backView.setOnClickListener(null);
    backView = null;
    guideDoneView.setOnClickListener(null);
    guideDoneView = null;
  }
}
