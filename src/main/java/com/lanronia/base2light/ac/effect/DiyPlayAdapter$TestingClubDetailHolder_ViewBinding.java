/*
 * Binds the views of one detail row to the holder's fields and routes their clicks to the holder's
 * handler methods, and undoes both on unbind. The constructor looks up each view by id inside the
 * source view and casts it to the field's declared type. For each view that has a click handler,
 * it also keeps the View in a private field so unbind can detach the listener later. Clicks go
 * through ButterKnife's DebouncingOnClickListener, which ignores further clicks until its posted
 * reset runs, so a burst of taps within one frame calls the handler once. unbind may run only
 * once.
 */
package com.lanronia.base2light.ac.effect;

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

public class DiyPlayAdapter$TestingClubDetailHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it becomes null in unbind, which is how a second
   * unbind call is detected.
   */
  private DiyPlayAdapter.TestingClubDetailHolder target;

  /**
   * The view fields below are kept only for views with click handlers, so unbind can remove their
   * listeners; views bound only as fields are not kept here.
   */
  private View viewTvComment;

  private View viewIvSave;

  private View viewTvSource;

  private View viewUserIcon;

  private View viewTvShareLabel;

  private View viewTvShop;

  private View viewTvCommentLabel;

  private View viewTvThumb;

  private View viewIvThumb;

  private View viewIvComment;

  private View viewIvShare;

  private View viewIvApply;

  /**
   * findRequiredView throws if the id is absent from source, using the quoted description to name
   * the field or method in the message. The listeners call methods on the final target parameter,
   * not on this.target, so they keep working until unbind removes them.
   */
  @UiThread
  public DiyPlayAdapter$TestingClubDetailHolder_ViewBinding(
      final DiyPlayAdapter.TestingClubDetailHolder target, View source) {
    this.target = target;

    View view;
    // A field with no click handler is found and cast in one step.
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", PercentFrameLayout.class);
    // Clickable views take two steps: find as a plain View, keep it for unbind and attach the
    // listener, then cast it for the holder's typed field.
    view = Utils.findRequiredView(source, R.id.tv_source, "field 'tvSource' and method 'onClickSource'");
    target.tvSource = Utils.castView(view, R.id.tv_source, "field 'tvSource'", TextView.class);
    viewTvSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSource();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onClickUserHeader'");
    target.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", ImageView.class);
    viewUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUserHeader();
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.tv_post_time, "field 'tvPostTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_shop, "field 'tvShop' and method 'onClickShop'");
    target.tvShop = Utils.castView(view, R.id.tv_shop, "field 'tvShop'", TextView.class);
    viewTvShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShop();
      }
    });
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tvViews'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_label, "field 'tvCommentLabel' and method 'onClickComment'");
    target.tvCommentLabel = Utils.castView(view, R.id.tv_comment_label, "field 'tvCommentLabel'", TextView.class);
    viewTvCommentLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickComment();
      }
    });
    target.unread = Utils.findRequiredViewAsType(source, R.id.unread, "field 'unread'", HintView.class);
    view = Utils.findRequiredView(source, R.id.tv_thumb, "field 'tvThumb' and method 'onClickThumb'");
    target.tvThumb = Utils.castView(view, R.id.tv_thumb, "field 'tvThumb'", TextView.class);
    viewTvThumb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickThumb();
      }
    });
    // Two views share a handler here, as tv_thumb does: both thumb views call onClickThumb. The
    // comment label and icon both call onClickComment, and the share icon and label both call
    // onClickShare.
    view = Utils.findRequiredView(source, R.id.iv_thumb, "field 'ivThumb' and method 'onClickThumb'");
    target.ivThumb = Utils.castView(view, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    viewIvThumb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickThumb();
      }
    });
    target.ivThumbAnim = Utils.findRequiredViewAsType(source, R.id.iv_thumb_anim, "field 'ivThumbAnim'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onClickTvComment'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    viewTvComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTvComment();
      }
    });
    target.ivViews = Utils.findRequiredViewAsType(source, R.id.iv_views, "field 'ivViews'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onClickComment'");
    target.ivComment = Utils.castView(view, R.id.iv_comment, "field 'ivComment'", ImageView.class);
    viewIvComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickComment();
      }
    });
    // llDiy is declared as a plain View on the holder, so no cast is needed.
    target.llDiy = Utils.findRequiredView(source, R.id.ll_diy, "field 'llDiy'");
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onClickSave'");
    target.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageView.class);
    viewIvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSave();
      }
    });
    target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
    target.ivIconFlag = Utils.findRequiredViewAsType(source, R.id.iv_icon_flag, "field 'ivIconFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClickShare'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_label, "field 'tvShareLabel' and method 'onClickShare'");
    target.tvShareLabel = Utils.castView(view, R.id.tv_share_label, "field 'tvShareLabel'", TextView.class);
    viewTvShareLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShare();
      }
    });
    // iv_apply has a click handler but no holder field, so viewIvApply is the only reference to
    // it.
    view = Utils.findRequiredView(source, R.id.iv_apply, "method 'onClickApply'");
    viewIvApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickApply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiyPlayAdapter.TestingClubDetailHolder target = this.target;
    // this.target is read into a local and nulled before any clearing, so a repeated call fails
    // here instead of touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoContainer = null;
    target.tvSource = null;
    target.tvContent = null;
    target.userIcon = null;
    target.tvUserName = null;
    target.tvPostTime = null;
    target.tvShop = null;
    target.tvViews = null;
    target.tvCommentLabel = null;
    target.unread = null;
    target.tvThumb = null;
    target.ivThumb = null;
    target.ivThumbAnim = null;
    target.tvComment = null;
    target.ivViews = null;
    target.ivComment = null;
    target.llDiy = null;
    target.ivSave = null;
    target.tvFlag = null;
    target.ivIconFlag = null;
    target.ivShare = null;
    target.tvShareLabel = null;

    // Listeners are removed through the kept views because the holder's fields were nulled above,
    // and iv_apply never had a holder field.
    viewTvSource.setOnClickListener(null);
    viewTvSource = null;
    viewUserIcon.setOnClickListener(null);
    viewUserIcon = null;
    viewTvShop.setOnClickListener(null);
    viewTvShop = null;
    viewTvCommentLabel.setOnClickListener(null);
    viewTvCommentLabel = null;
    viewTvThumb.setOnClickListener(null);
    viewTvThumb = null;
    viewIvThumb.setOnClickListener(null);
    viewIvThumb = null;
    viewTvComment.setOnClickListener(null);
    viewTvComment = null;
    viewIvComment.setOnClickListener(null);
    viewIvComment = null;
    viewIvSave.setOnClickListener(null);
    viewIvSave = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewTvShareLabel.setOnClickListener(null);
    viewTvShareLabel = null;
    viewIvApply.setOnClickListener(null);
    viewIvApply = null;
  }
}
