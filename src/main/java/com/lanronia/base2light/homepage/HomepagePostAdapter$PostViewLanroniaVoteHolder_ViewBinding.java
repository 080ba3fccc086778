/*
 * Fills the view fields of the official vote row, which has a title, counters, like views, a fixed
 * avatar and a label but no picture slots. The avatar tap is forwarded to the holder's
 * onClickUserHeader. A missing or wrongly typed view throws during construction. unbind clears the
 * fields and the listener, and it may run only once.
 */
package com.lanronia.base2light.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class HomepagePostAdapter$PostViewLanroniaVoteHolder_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value here means the binding has already been undone.
   */
  private HomepagePostAdapter.PostViewLanroniaVoteHolder target;

  /**
   * The avatar view, held so that unbind can detach its click listener.
   */
  private View userIconView;

  @UiThread
  public HomepagePostAdapter$PostViewLanroniaVoteHolder_ViewBinding(final HomepagePostAdapter.PostViewLanroniaVoteHolder target,
      View source) {
    this.target = target;

    View view;
    // Looked up as plain View with no cast, so the layout may use any view class for this id.
    target.unreadTv = Utils.findRequiredView(source, R.id.unread, "field 'unreadTv'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTv'", TextView.class);
    target.likeIconIv = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIconIv'", ImageView.class);
    target.likeTimesTv = Utils.findRequiredViewAsType(source, R.id.like_times, "field 'likeTimesTv'", TextView.class);
    target.commentTimesTv = Utils.findRequiredViewAsType(source, R.id.comment_times, "field 'commentTimesTv'", TextView.class);
    target.viewTimesTv = Utils.findRequiredViewAsType(source, R.id.view_times, "field 'viewTimesTv'", TextView.class);
    target.ivIconFlag = Utils.findRequiredViewAsType(source, R.id.iv_icon_flag, "field 'ivIconFlag'", ImageView.class);
    target.hotFlagIv = Utils.findRequiredView(source, R.id.hot_flag_iv, "field 'hotFlagIv'");
    target.ivThumbAnim = Utils.findRequiredViewAsType(source, R.id.iv_thumb_anim, "field 'ivThumbAnim'", ImageView.class);
    // A single lookup serves both the field and the click handler, and the message names both
    // uses.
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIconIv' and method 'onClickUserHeader'");
    target.userIconIv = Utils.castView(view, R.id.user_icon, "field 'userIconIv'", ImageView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUserHeader();
      }
    });
    target.labelTv = Utils.findRequiredViewAsType(source, R.id.lable_tv, "field 'labelTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepagePostAdapter.PostViewLanroniaVoteHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.unreadTv = null;
    target.titleTv = null;
    target.timeTv = null;
    target.likeIconIv = null;
    target.likeTimesTv = null;
    target.commentTimesTv = null;
    target.viewTimesTv = null;
    target.ivIconFlag = null;
    target.hotFlagIv = null;
    target.ivThumbAnim = null;
    target.userIconIv = null;
    target.labelTv = null;

    // Detaching the listener lets the view drop its reference to the holder.
    userIconView.setOnClickListener(null);
    userIconView = null;
  }
}
