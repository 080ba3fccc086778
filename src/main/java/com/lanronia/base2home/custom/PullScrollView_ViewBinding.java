/*
 * Wires a PullScrollView's annotated view fields to child views found by id under a source view,
 * and clears them again on unbind. The constructor looks up each required view, casting it where a
 * type is given. unbind checks that the binding was not already released, then nulls every field,
 * so a second unbind call throws IllegalStateException.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class PullScrollView_ViewBinding implements Unbinder {
  private PullScrollView target;

  @UiThread
  public PullScrollView_ViewBinding(PullScrollView target, View source) {
    this.target = target;

    // findRequiredView throws with the field name in the message if the id is absent from the
    // source hierarchy, so the layout must contain every id used here.
    target.pdContainer = Utils.findRequiredViewAsType(source, R.id.pull_down_container, "field 'pdContainer'", ViewGroup.class);
    target.pdHintFreshDone = Utils.findRequiredView(source, R.id.hint_fresh_done, "field 'pdHintFreshDone'");
    target.pdHintFreshFail = Utils.findRequiredView(source, R.id.hint_fresh_fail, "field 'pdHintFreshFail'");
    target.pdHintFreshLoading = Utils.findRequiredView(source, R.id.hint_fresh_loading, "field 'pdHintFreshLoading'");
    target.puContainer = Utils.findRequiredViewAsType(source, R.id.pull_up_container, "field 'puContainer'", ViewGroup.class);
    target.puNextPagePb = Utils.findRequiredView(source, R.id.next_page_pb, "field 'puNextPagePb'");
    target.puNextPageDes = Utils.findRequiredViewAsType(source, R.id.next_page_des, "field 'puNextPageDes'", TextView.class);
    // content must be a PercentRelativeLayout in the inflated layout, or the typed lookup fails.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PullScrollView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is dropped before the fields are cleared, so a repeated call hits the
    // null check above.
    this.target = null;

    target.pdContainer = null;
    target.pdHintFreshDone = null;
    target.pdHintFreshFail = null;
    target.pdHintFreshLoading = null;
    target.puContainer = null;
    target.puNextPagePb = null;
    target.puNextPageDes = null;
    target.content = null;
  }
}
