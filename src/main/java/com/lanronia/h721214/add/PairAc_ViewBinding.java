/*
 * Binds PairAc's views to its click handlers. It stores the guide video view in target.guideVideo
 * and gives the guide video, back and done views debouncing click listeners that call
 * onClickVideoGuide, onClickBack and onClickDone. unbind reverses this and may be called only
 * once.
 */
package com.lanronia.h721214.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h721214.R;

public class PairAc_ViewBinding implements Unbinder {
  private PairAc target;

  private View viewGuideVideo;

  private View viewPairDone;

  private View viewBack;

  @UiThread
  public PairAc_ViewBinding(final PairAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.guide_video, "field 'guideVideo' and method 'onClickVideoGuide'");
    target.guideVideo = view;
    viewGuideVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoGuide(v);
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
    view = Utils.findRequiredView(source, R.id.pair_done, "method 'onClickDone'");
    viewPairDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone(v);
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

    target.guideVideo = null;

    // The listeners are removed so the views no longer reference the activity.
    viewGuideVideo.setOnClickListener(null);
    viewGuideVideo = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPairDone.setOnClickListener(null);
    viewPairDone = null;
  }
}
