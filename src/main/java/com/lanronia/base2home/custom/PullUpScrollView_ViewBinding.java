/*
 * Binds a PullUpScrollView's footer, spinner, text and content layout by id from a source view,
 * and nulls them again on unbind. Each lookup is required, so a missing id makes the constructor
 * throw. unbind clears the target first, so a second call throws IllegalStateException.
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
import com.zhy.android.percent.support.PercentLinearLayout;

public class PullUpScrollView_ViewBinding implements Unbinder {
  private PullUpScrollView target;

  @UiThread
  public PullUpScrollView_ViewBinding(PullUpScrollView target, View source) {
    this.target = target;

    target.puContainer = Utils.findRequiredViewAsType(source, R.id.pull_up_container, "field 'puContainer'", ViewGroup.class);
    target.puNextPagePb = Utils.findRequiredView(source, R.id.next_page_pb, "field 'puNextPagePb'");
    target.puNextPageDes = Utils.findRequiredViewAsType(source, R.id.next_page_des, "field 'puNextPageDes'", TextView.class);
    // content is cast to PercentLinearLayout, so the inflated layout's content element must be of
    // that type.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", PercentLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PullUpScrollView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.puContainer = null;
    target.puNextPagePb = null;
    target.puNextPageDes = null;
    target.content = null;
  }
}
