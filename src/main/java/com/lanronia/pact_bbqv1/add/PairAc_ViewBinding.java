/*
 * Connects PairAc's layout views and click handlers. Each required view is looked up by id, cast
 * to its field type and stored on the activity. The back, done and guide-video views get
 * debouncing click listeners that call PairAc's methods. unbind reverses this, clearing the fields
 * and listeners, and may run only once.
 */
package com.lanronia.pact_bbqv1.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_bbqv1.R;

public class PairAc_ViewBinding implements Unbinder {
  private PairAc target;

  private View guideVideoView;

  private View backView;

  private View doneView;

  @UiThread
  public PairAc_ViewBinding(PairAc target, View source) {
    this.target = target;

    View view;
    // The guide video view is both a field and a click target, so it is found once and reused for
    // the cast and the listener.
    view = Utils.findRequiredView(source, R.id.guide_video, "field 'guideVideoTv' and method 'onClickGuideVideo'");
    target.guideVideoTv = Utils.castView(view, R.id.guide_video, "field 'guideVideoTv'", TextView.class);
    guideVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGuideVideo();
      }
    });
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.op_hint83 = Utils.findRequiredViewAsType(source, R.id.op_hint83, "field 'op_hint83'", TextView.class);
    // The op_hint81 field is bound to the id op_hint, not to an id named op_hint81.
    target.op_hint81 = Utils.findRequiredViewAsType(source, R.id.op_hint, "field 'op_hint81'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pair_done, "method 'onClickGuideDone'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGuideDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PairAc target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideVideoTv = null;
    target.icon = null;
    target.op_hint83 = null;
    target.op_hint81 = null;
    target.tips = null;

    // Listeners are removed from the kept views because their callbacks hold the activity.
    guideVideoView.setOnClickListener(null);
    guideVideoView = null;
    backView.setOnClickListener(null);
    backView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
