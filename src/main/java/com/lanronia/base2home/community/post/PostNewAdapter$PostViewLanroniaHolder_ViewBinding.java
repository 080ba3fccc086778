/*
 * Connects a PostViewLanroniaHolder to its row. Each view field is found by id in source and typed
 * where the field is a TextView or ImageView, and the avatar is the one view whose clicks are
 * forwarded, to onClickUserHeader. There is no user_name or self_flag lookup, matching the fields
 * that holder declares. unbind nulls every field, detaches the avatar listener and clears target.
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

public class PostNewAdapter$PostViewLanroniaHolder_ViewBinding implements Unbinder {
  private PostNewAdapter.PostViewLanroniaHolder target;

  /**
   * Holds the avatar view only so unbind can remove its click listener after the holder's
   * userIconIv has been nulled.
   */
  private View userIconView;

  @UiThread
  public PostNewAdapter$PostViewLanroniaHolder_ViewBinding(
      final PostNewAdapter.PostViewLanroniaHolder target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException if the layout lacks the id or the view is of
    // another class. A mismatched row layout therefore fails when the holder is created rather
    // than on first bind.
    target.unreadTv = Utils.findRequiredView(source, R.id.unread, "field 'unreadTv'");
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.likeIconIv = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIconIv'", ImageView.class);
    target.likeTimesTv = Utils.findRequiredViewAsType(source, R.id.like_times, "field 'likeTimesTv'", TextView.class);
    target.commentTimesTv = Utils.findRequiredViewAsType(source, R.id.comment_times, "field 'commentTimesTv'", TextView.class);
    target.viewTimesTv = Utils.findRequiredViewAsType(source, R.id.view_times, "field 'viewTimesTv'", TextView.class);
    target.picContainer = Utils.findRequiredView(source, R.id.pic_container, "field 'picContainer'");
    target.pic0 = Utils.findRequiredViewAsType(source, R.id.pic_0, "field 'pic0'", ImageView.class);
    target.pic0Type = Utils.findRequiredViewAsType(source, R.id.pic_0_type, "field 'pic0Type'", ImageView.class);
    target.pic1 = Utils.findRequiredViewAsType(source, R.id.pic_1, "field 'pic1'", ImageView.class);
    target.pic1Type = Utils.findRequiredViewAsType(source, R.id.pic_1_type, "field 'pic1Type'", ImageView.class);
    target.pic2 = Utils.findRequiredViewAsType(source, R.id.pic_2, "field 'pic2'", ImageView.class);
    target.pic2Type = Utils.findRequiredViewAsType(source, R.id.pic_2_type, "field 'pic2Type'", ImageView.class);
    target.pic3 = Utils.findRequiredViewAsType(source, R.id.pic_3, "field 'pic3'", ImageView.class);
    target.pic3Type = Utils.findRequiredViewAsType(source, R.id.pic_3_type, "field 'pic3Type'", ImageView.class);
    target.ivIconFlag = Utils.findRequiredViewAsType(source, R.id.iv_icon_flag, "field 'ivIconFlag'", ImageView.class);
    target.hotFlagIv = Utils.findRequiredView(source, R.id.hot_flag_iv, "field 'hotFlagIv'");
    target.ivThumbAnim = Utils.findRequiredViewAsType(source, R.id.iv_thumb_anim, "field 'ivThumbAnim'", ImageView.class);
    // user_icon is looked up once as a plain View, cast for the field and reused for the listener,
    // so the field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIconIv' and method 'onClickUserHeader'");
    target.userIconIv = Utils.castView(view, R.id.user_icon, "field 'userIconIv'", ImageView.class);
    userIconView = view;
    // The debouncing listener drops a tap that comes before the previous one has finished
    // dispatching.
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
    PostNewAdapter.PostViewLanroniaHolder target = this.target;
    // A null target means unbind already ran; calling it twice is treated as a programming error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unreadTv = null;
    target.timeTv = null;
    target.titleTv = null;
    target.likeIconIv = null;
    target.likeTimesTv = null;
    target.commentTimesTv = null;
    target.viewTimesTv = null;
    target.picContainer = null;
    target.pic0 = null;
    target.pic0Type = null;
    target.pic1 = null;
    target.pic1Type = null;
    target.pic2 = null;
    target.pic2Type = null;
    target.pic3 = null;
    target.pic3Type = null;
    target.ivIconFlag = null;
    target.hotFlagIv = null;
    target.ivThumbAnim = null;
    target.userIconIv = null;
    target.labelTv = null;

    // Without this the avatar view would keep forwarding taps to the unbound holder.
    userIconView.setOnClickListener(null);
    userIconView = null;
  }
}
