/*
 * Binds a PullDownScrollView's header, hint and content fields to the views with matching ids
 * within the source view. Construction fails if any view is missing or of the wrong type. unbind
 * clears the fields once and throws if called again.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class PullDownScrollView_ViewBinding implements Unbinder {
  private PullDownScrollView target;

  @UiThread
  public PullDownScrollView_ViewBinding(PullDownScrollView target, View source) {
    this.target = target;

    target.pdContainer = Utils.findRequiredViewAsType(source, R.id.pull_down_container, "field 'pdContainer'", ViewGroup.class);
    target.pdHintFreshDone = Utils.findRequiredView(source, R.id.hint_fresh_done, "field 'pdHintFreshDone'");
    target.pdHintFreshFail = Utils.findRequiredView(source, R.id.hint_fresh_fail, "field 'pdHintFreshFail'");
    target.pdHintFreshLoading = Utils.findRequiredView(source, R.id.hint_fresh_loading, "field 'pdHintFreshLoading'");
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", PercentLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PullDownScrollView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind throw instead of clearing fields that are
    // already null.
    this.target = null;

    target.pdContainer = null;
    target.pdHintFreshDone = null;
    target.pdHintFreshFail = null;
    target.pdHintFreshLoading = null;
    target.content = null;
  }
}
