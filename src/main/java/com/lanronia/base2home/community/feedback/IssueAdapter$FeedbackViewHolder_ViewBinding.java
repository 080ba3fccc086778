/*
 * Connects a FeedbackViewHolder to its row view. The constructor finds the description and time
 * text views, the unread marker, the picture container and four picture slots, each paired with a
 * type badge, and unbind releases all of them.
 */
package com.lanronia.base2home.community.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class IssueAdapter$FeedbackViewHolder_ViewBinding implements Unbinder {
  private IssueAdapter.FeedbackViewHolder target;

  @UiThread
  public IssueAdapter$FeedbackViewHolder_ViewBinding(IssueAdapter.FeedbackViewHolder target,
      View source) {
    // Each required lookup throws if the id is missing from source or the view has the wrong type,
    // so a constructor that returns leaves no field null.
    this.target = target;

    target.feedbackDesTv = Utils.findRequiredViewAsType(source, R.id.feedback_des, "field 'feedbackDesTv'", TextView.class);
    target.unread = Utils.findRequiredView(source, R.id.unread, "field 'unread'");
    target.feedbackTimeTv = Utils.findRequiredViewAsType(source, R.id.feedback_time, "field 'feedbackTimeTv'", TextView.class);
    target.picContainer = Utils.findRequiredView(source, R.id.pic_container, "field 'picContainer'");
    target.pic0 = Utils.findRequiredViewAsType(source, R.id.pic_0, "field 'pic0'", ImageView.class);
    target.pic0Type = Utils.findRequiredViewAsType(source, R.id.pic_0_type, "field 'pic0Type'", ImageView.class);
    target.pic1 = Utils.findRequiredViewAsType(source, R.id.pic_1, "field 'pic1'", ImageView.class);
    target.pic1Type = Utils.findRequiredViewAsType(source, R.id.pic_1_type, "field 'pic1Type'", ImageView.class);
    target.pic2 = Utils.findRequiredViewAsType(source, R.id.pic_2, "field 'pic2'", ImageView.class);
    target.pic2Type = Utils.findRequiredViewAsType(source, R.id.pic_2_type, "field 'pic2Type'", ImageView.class);
    target.pic3 = Utils.findRequiredViewAsType(source, R.id.pic_3, "field 'pic3'", ImageView.class);
    target.pic3Type = Utils.findRequiredViewAsType(source, R.id.pic_3_type, "field 'pic3Type'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueAdapter.FeedbackViewHolder target = this.target;
    // Because target is cleared before the fields, a second unbind call fails with
    // IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field keeps the holder from holding on to the views after unbinding.
    target.feedbackDesTv = null;
    target.unread = null;
    target.feedbackTimeTv = null;
    target.picContainer = null;
    target.pic0 = null;
    target.pic0Type = null;
    target.pic1 = null;
    target.pic1Type = null;
    target.pic2 = null;
    target.pic2Type = null;
    target.pic3 = null;
    target.pic3Type = null;
  }
}
