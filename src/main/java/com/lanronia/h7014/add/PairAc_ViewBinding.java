/*
 * Connects PairAc's annotated members to its layout. It stores the guide_video view in
 * guideVideoTv and attaches debounced click listeners that call onClickGuideVideo, onClickBack and
 * onClickGuideDone. unbind clears the field and the listeners and drops the target, so it can run
 * only once.
 */
package com.lanronia.h7014.add;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h7014.R;

public class PairAc_ViewBinding implements Unbinder {
  private PairAc target;

  private View guideVideoView;

  private View backView;

  private View guideDoneView;

  @UiThread
  public PairAc_ViewBinding(PairAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source. The description string names the
    // field and method that need it, and it appears in the error message.
    view = Utils.findRequiredView(source, R.id.guide_video, "field 'guideVideoTv' and method 'onClickGuideVideo'");
    // castView checks that the view is a TextView before it is assigned to the activity's field.
    target.guideVideoTv = Utils.castView(view, R.id.guide_video, "field 'guideVideoTv'", TextView.class);
    guideVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGuideVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on so that onClickBack can disable it.
        target.onClickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_done, "method 'onClickGuideDone'");
    guideDoneView = view;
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideVideoTv = null;

    guideVideoView.setOnClickListener(null);
    guideVideoView = null;
    backView.setOnClickListener(null);
    backView = null;
    guideDoneView.setOnClickListener(null);
    guideDoneView = null;
  }
}
