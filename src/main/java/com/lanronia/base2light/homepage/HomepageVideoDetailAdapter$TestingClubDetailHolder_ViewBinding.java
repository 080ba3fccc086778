/*
 * Connects a TestingClubDetailHolder to the views of its item layout. The constructor looks up
 * each required view by id and casts it to the type of the holder field. It stores the view in
 * that field, and for clickable views it attaches a listener that calls the matching holder
 * method. Views that get a listener are also kept in this object's own fields, so unbind can
 * detach them later. Build one binding per holder from its inflated item view, and call unbind at
 * most once; after that the holder's view fields and this object's view references are null.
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

import com.lanronia.base2home.custom.HintView;
import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentFrameLayout;

public class HomepageVideoDetailAdapter$TestingClubDetailHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. A null value marks the binding as cleared, and unbind checks for it before
   * doing anything.
   */
  private HomepageVideoDetailAdapter.TestingClubDetailHolder holder;

  /**
   * Each View field below holds a view that was given a click listener, so unbind can remove it.
   * Views that only fill a holder field and have no listener are not kept here.
   */
  private View sourceView;

  private View userIconView;

  private View shopView;

  private View commentLabelView;

  private View thumbView;

  private View thumbIconView;

  private View commentView;

  private View commentIconView;

  private View saveView;

  private View shareIconView;

  private View shareLabelView;

  /**
   * iv_apply has no matching holder field, so this reference is the only place the bound apply
   * view is held.
   */
  private View applyView;

  /**
   * Must run on the UI thread with the inflated item view as source. A missing id or a view of the
   * wrong type makes the lookup throw, and the message string names the field or method involved.
   */
  @UiThread
  public HomepageVideoDetailAdapter$TestingClubDetailHolder_ViewBinding(
      final HomepageVideoDetailAdapter.TestingClubDetailHolder holder, View source) {
    this.holder = holder;

    holder.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", PercentFrameLayout.class);
    // One local is reused for every lookup that also needs a listener, so each view is saved into
    // its own field before the next lookup reassigns it.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_source, "field 'tvSource' and method 'onClickSource'");
    holder.tvSource = Utils.castView(view, R.id.tv_source, "field 'tvSource'", TextView.class);
    sourceView = view;
    // The debouncing listener drops a click that follows another too closely. The holder methods
    // it calls also apply their own ClickUtil rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClickSource();
      }
    });
    holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onClickHeader'");
    holder.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", ImageView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClickHeader();
      }
    });
    holder.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    holder.tvPostTime = Utils.findRequiredViewAsType(source, R.id.tv_post_time, "field 'tvPostTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_shop, "field 'tvShop' and method 'onClickShop'");
    holder.tvShop = Utils.castView(view, R.id.tv_shop, "field 'tvShop'", TextView.class);
    shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClickShop();
      }
    });
    holder.tvViews = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tvViews'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_label, "field 'tvCommentLabel' and method 'onClickComment'");
    holder.tvCommentLabel = Utils.castView(view, R.id.tv_comment_label, "field 'tvCommentLabel'", TextView.class);
    commentLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClickComment();
      }
    });
    holder.unread = Utils.findRequiredViewAsType(source, R.id.unread, "field 'unread'", HintView.class);
    // tv_thumb and iv_thumb both call onClickThumb, so tapping the count or the icon behaves the
    // same.
    view = Utils.findRequiredView(source, R.id.tv_thumb, "field 'tvThumb' and method 'onClickThumb'");
    holder.tvThumb = Utils.castView(view, R.id.tv_thumb, "field 'tvThumb'", TextView.class);
    thumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClickThumb();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_thumb, "field 'ivThumb' and method 'onClickThumb'");
    holder.ivThumb = Utils.castView(view, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    thumbIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClickThumb();
      }
    });
    holder.ivThumbAnim = Utils.findRequiredViewAsType(source, R.id.iv_thumb_anim, "field 'ivThumbAnim'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onClickTvComment'");
    holder.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClickTvComment();
      }
    });
    holder.ivViews = Utils.findRequiredViewAsType(source, R.id.iv_views, "field 'ivViews'", ImageView.class);
    // iv_comment shares onClickComment with tv_comment_label, while tv_comment above calls
    // onClickTvComment.
    view = Utils.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onClickComment'");
    holder.ivComment = Utils.castView(view, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    commentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClickComment();
      }
    });
    // llDiy is declared as a plain View in the holder, so the view is assigned without a cast.
    holder.llDiy = Utils.findRequiredView(source, R.id.ll_diy, "field 'llDiy'");
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onClickSave'");
    holder.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClickSave();
      }
    });
    holder.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
    holder.ivIconFlag = Utils.findRequiredViewAsType(source, R.id.iv_icon_flag, "field 'ivIconFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClickShare'");
    holder.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_label, "field 'tvShareLabel' and method 'onClickShare'");
    holder.tvShareLabel = Utils.castView(view, R.id.tv_share_label, "field 'tvShareLabel'", TextView.class);
    shareLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClickShare();
      }
    });
    // iv_apply is bound only for its click; no field in the holder is assigned.
    view = Utils.findRequiredView(source, R.id.iv_apply, "method 'onClickApply'");
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClickApply();
      }
    });
  }

  /**
   * Clears every holder view field and detaches every listener set in the constructor, so neither
   * side keeps references into the layout. A second call throws because holder is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomepageVideoDetailAdapter.TestingClubDetailHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is nulled before the resets below, so any later call fails at the null check.
    this.holder = null;

    holder.videoContainer = null;
    holder.tvSource = null;
    holder.tvContent = null;
    holder.userIcon = null;
    holder.tvUserName = null;
    holder.tvPostTime = null;
    holder.tvShop = null;
    holder.tvViews = null;
    holder.tvCommentLabel = null;
    holder.unread = null;
    holder.tvThumb = null;
    holder.ivThumb = null;
    holder.ivThumbAnim = null;
    holder.tvComment = null;
    holder.ivViews = null;
    holder.ivComment = null;
    holder.llDiy = null;
    holder.ivSave = null;
    holder.tvFlag = null;
    holder.ivIconFlag = null;
    holder.ivShare = null;
    holder.tvShareLabel = null;

    // Each listener captures the holder. Removing it drops the view's reference back to the holder
    // before the view reference itself is cleared.
    sourceView.setOnClickListener(null);
    sourceView = null;
    userIconView.setOnClickListener(null);
    userIconView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    commentLabelView.setOnClickListener(null);
    commentLabelView = null;
    thumbView.setOnClickListener(null);
    thumbView = null;
    thumbIconView.setOnClickListener(null);
    thumbIconView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    commentIconView.setOnClickListener(null);
    commentIconView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    shareLabelView.setOnClickListener(null);
    shareLabelView = null;
    applyView.setOnClickListener(null);
    applyView = null;
  }
}
