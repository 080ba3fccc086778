/*
 * Binds PairAc's three text views and three click handlers from a source view, and undoes that
 * binding in unbind. The constructor looks up each view by id and casts it into the target's
 * fields. Each click is wrapped in a DebouncingOnClickListener. The clickable views are kept so
 * unbind can remove their listeners. unbind clears the target's fields, and it can run only once.
 */
package com.lanronia.h6085.add;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h6085.R;

public class PairAc_ViewBinding implements Unbinder {
  private PairAc target;

  private View guideDoneView;

  private View guideVideoView;

  private View backView;

  @UiThread
  public PairAc_ViewBinding(PairAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing. The description string names the field and
    // the method for that error message.
    view = Utils.findRequiredView(source, R.id.guide_done, "field 'guideDoneTv' and method 'onClickGuideDone'");
    target.guideDoneTv = Utils.castView(view, R.id.guide_done, "field 'guideDoneTv'", TextView.class);
    guideDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGuideDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_video, "field 'guideVideoTv' and method 'onClickGuideVideo'");
    target.guideVideoTv = Utils.castView(view, R.id.guide_video, "field 'guideVideoTv'", TextView.class);
    guideVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGuideVideo();
      }
    });
    // guide_des is only a field with no click handler, so no reference to it is kept for unbind.
    target.guideDesTv = Utils.findRequiredViewAsType(source, R.id.guide_des, "field 'guideDesTv'", TextView.class);
    // back has a click handler but no field, so only its view is stored.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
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
    PairAc target = this.target;
    // A second unbind throws, because the target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideDoneTv = null;
    target.guideVideoTv = null;
    target.guideDesTv = null;

    // Removing the listeners stops the views from calling into an activity whose bindings are
    // gone.
    guideDoneView.setOnClickListener(null);
    guideDoneView = null;
    guideVideoView.setOnClickListener(null);
    guideVideoView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
