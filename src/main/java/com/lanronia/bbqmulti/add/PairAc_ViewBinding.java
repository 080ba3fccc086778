/*
 * Connects PairAc's annotated fields and click handlers to the views of its layout. The
 * constructor looks up each required view, assigns the fields and sets debouncing click listeners
 * that call the activity's handlers. unbind reverses this by nulling the fields and removing the
 * listeners.
 */
package com.lanronia.bbqmulti.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.bbqmulti.R;

public class PairAc_ViewBinding implements Unbinder {
  private PairAc target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View guideVideoView;
  private View backView;
  private View doneView;

  @UiThread
  public PairAc_ViewBinding(PairAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; its message names the field
    // and method that needed the view.
    view = Utils.findRequiredView(source, R.id.guide_video, "field 'guideVideoTv' and method 'onClickGuideVideo'");
    target.guideVideoTv = Utils.castView(view, R.id.guide_video, "field 'guideVideoTv'", TextView.class);
    guideVideoView = view;
    // Debouncing listeners filter repeated clicks before PairAc's handlers run, and those handlers
    // add their own rapid-click checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickGuideVideo();
      }
    });
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.op_hint84 = Utils.findRequiredViewAsType(source, R.id.op_hint84, "field 'op_hint84'", TextView.class);
    target.op_hint = Utils.findRequiredViewAsType(source, R.id.op_hint, "field 'op_hint'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pair_done, "method 'onClickGuideDone'");
    doneView = view;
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
    // Clearing target first makes a second unbind throw instead of running on views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideVideoTv = null;
    target.icon = null;
    target.op_hint84 = null;
    target.op_hint = null;
    target.tips = null;

    guideVideoView.setOnClickListener(null);
    guideVideoView = null;
    backView.setOnClickListener(null);
    backView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
