/*
 * Fills the view fields of a PostViewLanroniaVoteHolder from its row and forwards avatar taps to
 * onClickUserHeader. It looks up only the text, count, flag, animation, avatar and label views;
 * there is no picture grid, so a vote layout need not contain pic ids. unbind clears the fields,
 * removes the avatar listener and nulls target, after which a second call throws.
 */
package com.lanronia.base2home.community.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class PostNewAdapter$PostViewLanroniaVoteHolder_ViewBinding implements Unbinder {
  private PostNewAdapter.PostViewLanroniaVoteHolder target;

  /**
   * Kept only for unbind, which must detach the listener set in the constructor.
   */
  private View userIconView;

  @UiThread
  public PostNewAdapter$PostViewLanroniaVoteHolder_ViewBinding(
      final PostNewAdapter.PostViewLanroniaVoteHolder target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view class throws IllegalStateException here, naming the field in the
    // message.
    target.unreadTv = Utils.findRequiredView(source, R.id.unread, "field 'unreadTv'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTv'", TextView.class);
    target.likeIconIv = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIconIv'", ImageView.class);
    target.likeTimesTv = Utils.findRequiredViewAsType(source, R.id.like_times, "field 'likeTimesTv'", TextView.class);
    target.commentTimesTv = Utils.findRequiredViewAsType(source, R.id.comment_times, "field 'commentTimesTv'", TextView.class);
    target.viewTimesTv = Utils.findRequiredViewAsType(source, R.id.view_times, "field 'viewTimesTv'", TextView.class);
    target.ivIconFlag = Utils.findRequiredViewAsType(source, R.id.iv_icon_flag, "field 'ivIconFlag'", ImageView.class);
    target.hotFlagIv = Utils.findRequiredView(source, R.id.hot_flag_iv, "field 'hotFlagIv'");
    // iv_thumb_anim is required because the holder casts its drawable to AnimationDrawable on bind
    // and on like taps.
    target.ivThumbAnim = Utils.findRequiredViewAsType(source, R.id.iv_thumb_anim, "field 'ivThumbAnim'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIconIv' and method 'onClickUserHeader'");
    target.userIconIv = Utils.castView(view, R.id.user_icon, "field 'userIconIv'", ImageView.class);
    userIconView = view;
    // ButterKnife's debouncing listener ignores a click that lands before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickUserHeader();
      }
    });
    target.labelTv = Utils.findRequiredViewAsType(source, R.id.lable_tv, "field 'labelTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostNewAdapter.PostViewLanroniaVoteHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Detaching first keeps a late tap on the old view from reaching the released holder.
    userIconView.setOnClickListener(null);
    userIconView = null;
  }
}
