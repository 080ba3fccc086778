/*
 * Binds every view field of a PostViewHolder from its row and hooks the avatar's clicks to
 * onClickUserHeader. The constructor looks up each id in source, casting to TextView or ImageView
 * where the field needs it. unbind sets the same fields to null, detaches the avatar listener and
 * clears target, so a second call throws.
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

public class PostNewAdapter$PostViewHolder_ViewBinding implements Unbinder {
  private PostNewAdapter.PostViewHolder target;

  /**
   * Only the avatar view takes a listener, so it is the only view kept here; unbind needs it to
   * remove that listener.
   */
  private View userIconView;

  @UiThread
  public PostNewAdapter$PostViewHolder_ViewBinding(final PostNewAdapter.PostViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Plain View lookups, as for unread, pic_container, self_flag and hot_flag_iv, need no cast.
    // Typed lookups throw IllegalStateException when the id is missing or the view has the wrong
    // class, so a row layout lacking any of these ids fails when the holder is created.
    target.unreadTv = Utils.findRequiredView(source, R.id.unread, "field 'unreadTv'");
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.likeIconIv = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIconIv'", ImageView.class);
    target.likeTimesTv = Utils.findRequiredViewAsType(source, R.id.like_times, "field 'likeTimesTv'", TextView.class);
    target.commentTimesTv = Utils.findRequiredViewAsType(source, R.id.comment_times, "field 'commentTimesTv'", TextView.class);
    target.viewTimesTv = Utils.findRequiredViewAsType(source, R.id.view_times, "field 'viewTimesTv'", TextView.class);
    // The description string names both the field and the click method, so a lookup failure
    // message points at both uses of user_icon.
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIconIv' and method 'onClickUserHeader'");
    target.userIconIv = Utils.castView(view, R.id.user_icon, "field 'userIconIv'", ImageView.class);
    userIconView = view;
    // Taps go through ButterKnife's debouncing listener, which ignores a click arriving before the
    // previous one has finished dispatching. onClickUserHeader adds its own rapid-click check on
    // top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickUserHeader();
      }
    });
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameTv'", TextView.class);
    target.picContainer = Utils.findRequiredView(source, R.id.pic_container, "field 'picContainer'");
    target.pic0 = Utils.findRequiredViewAsType(source, R.id.pic_0, "field 'pic0'", ImageView.class);
    target.pic0Type = Utils.findRequiredViewAsType(source, R.id.pic_0_type, "field 'pic0Type'", ImageView.class);
    target.pic1 = Utils.findRequiredViewAsType(source, R.id.pic_1, "field 'pic1'", ImageView.class);
    target.pic1Type = Utils.findRequiredViewAsType(source, R.id.pic_1_type, "field 'pic1Type'", ImageView.class);
    target.pic2 = Utils.findRequiredViewAsType(source, R.id.pic_2, "field 'pic2'", ImageView.class);
    target.pic2Type = Utils.findRequiredViewAsType(source, R.id.pic_2_type, "field 'pic2Type'", ImageView.class);
    target.pic3 = Utils.findRequiredViewAsType(source, R.id.pic_3, "field 'pic3'", ImageView.class);
    target.pic3Type = Utils.findRequiredViewAsType(source, R.id.pic_3_type, "field 'pic3Type'", ImageView.class);
    // self_flag is bound to ownMyIcon, which the holder shows only when Post.isOwnMy() is true.
    target.ownMyIcon = Utils.findRequiredView(source, R.id.self_flag, "field 'ownMyIcon'");
    target.ivIconFlag = Utils.findRequiredViewAsType(source, R.id.iv_icon_flag, "field 'ivIconFlag'", ImageView.class);
    target.hotFlagIv = Utils.findRequiredView(source, R.id.hot_flag_iv, "field 'hotFlagIv'");
    target.ivThumbAnim = Utils.findRequiredViewAsType(source, R.id.iv_thumb_anim, "field 'ivThumbAnim'", ImageView.class);
    target.labelTv = Utils.findRequiredViewAsType(source, R.id.lable_tv, "field 'labelTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostNewAdapter.PostViewHolder target = this.target;
    // unbind runs once per binding; a repeat call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unreadTv = null;
    target.timeTv = null;
    target.titleTv = null;
    target.likeIconIv = null;
    target.likeTimesTv = null;
    target.commentTimesTv = null;
    target.viewTimesTv = null;
    target.userIconIv = null;
    target.userNameTv = null;
    target.picContainer = null;
    target.pic0 = null;
    target.pic0Type = null;
    target.pic1 = null;
    target.pic1Type = null;
    target.pic2 = null;
    target.pic2Type = null;
    target.pic3 = null;
    target.pic3Type = null;
    target.ownMyIcon = null;
    target.ivIconFlag = null;
    target.hotFlagIv = null;
    target.ivThumbAnim = null;
    target.labelTv = null;

    // Removing the listener means a tap on the avatar after unbind no longer reaches the holder.
    userIconView.setOnClickListener(null);
    userIconView = null;
  }
}
