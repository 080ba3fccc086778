/*
 * Wires the video row holder's views and click handlers to its item view. The constructor looks up
 * each view by id, throws if a required one is missing or has the wrong type, and stores it in the
 * holder's fields. For each clickable view it also keeps a private reference so unbind can detach
 * the listener later. Each listener forwards to one holder method. The eight views given a
 * listener here are the same eight cleared at the end of unbind, so the two lists must be changed
 * together.
 */
package com.lanronia.home.main.cs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.HintView;
import com.lanronia.home.R;
import com.zhy.android.percent.support.PercentFrameLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class TestingClubListAdapter$TestingClubHolder_ViewBinding implements Unbinder {
  private TestingClubListAdapter.TestingClubHolder target;

  /**
   * Views that received a click listener, kept so unbind can remove each listener; rl_detail has
   * no holder field, so this is its only reference.
   */
  private View llAlbumView;

  private View ivThumbView;

  private View tvThumbView;

  private View ivPlayIconView;

  private View llApplyView;

  private View llSaveView;

  private View rlDetailView;

  private View userIconView;

  /**
   * Runs on the UI thread with source as the holder's item view; the quoted description in each
   * lookup becomes part of the exception message when a view is missing.
   */
  @UiThread
  public TestingClubListAdapter$TestingClubHolder_ViewBinding(
      final TestingClubListAdapter.TestingClubHolder target, View source) {
    this.target = target;

    View view;
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'rlContent'", PercentRelativeLayout.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'videoContainer'", PercentFrameLayout.class);
    // The description names both the field and the handler, so a failure message shows every
    // binding that needed this view.
    view = Utils.findRequiredView(source, R.id.ll_album, "field 'llAlbum' and method 'jump2Detail'");
    target.llAlbum = Utils.castView(view, R.id.ll_album, "field 'llAlbum'", PercentRelativeLayout.class);
    llAlbumView = view;
    // ButterKnife's debouncing listener ignores repeated clicks that arrive before it re-enables
    // itself; the holder methods add their own rapid-click check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump2Detail();
      }
    });
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.iv_album, "field 'ivAlbum'", ImageView.class);
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tvViews'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_thumb, "field 'ivThumb' and method 'onClickThumb'");
    target.ivThumb = Utils.castView(view, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    ivThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickThumb();
      }
    });
    target.ivThumbAnim = Utils.findRequiredViewAsType(source, R.id.iv_thumb_anim, "field 'ivThumbAnim'", ImageView.class);
    // Both the thumb image and its count text call onClickThumb, so tapping either has the same
    // effect.
    view = Utils.findRequiredView(source, R.id.tv_thumb, "field 'tvThumb' and method 'onClickThumb'");
    target.tvThumb = Utils.castView(view, R.id.tv_thumb, "field 'tvThumb'", TextView.class);
    tvThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickThumb();
      }
    });
    target.unread = Utils.findRequiredViewAsType(source, R.id.unread, "field 'unread'", HintView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_icon, "field 'ivPlayICon' and method 'onClickPlay'");
    target.ivPlayICon = Utils.castView(view, R.id.iv_play_icon, "field 'ivPlayICon'", ImageView.class);
    ivPlayIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay();
      }
    });
    target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_apply, "field 'llApply' and method 'onClickDiyApply'");
    // llApply is declared as a plain View on the holder, so it is assigned without a cast.
    target.llApply = view;
    llApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDiyApply();
      }
    });
    target.center = Utils.findRequiredView(source, R.id.center, "field 'center'");
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onClickDiySave'");
    target.llSave = view;
    llSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDiySave();
      }
    });
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.ivIconFlag = Utils.findRequiredViewAsType(source, R.id.iv_icon_flag, "field 'ivIconFlag'", ImageView.class);
    // rl_detail only gets a listener, routed to the same jump2Detail as ll_album.
    view = Utils.findRequiredView(source, R.id.rl_detail, "method 'jump2Detail'");
    rlDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump2Detail();
      }
    });
    // user_icon was already bound to the userIcon field; this second lookup only attaches the
    // header-click listener.
    view = Utils.findRequiredView(source, R.id.user_icon, "method 'onClickUserHeader'");
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserHeader();
      }
    });
  }

  /**
   * Nulls each holder field and detaches each listener set in the constructor, so neither this
   * object nor the holder keeps the item's widgets; a second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    TestingClubListAdapter.TestingClubHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContent = null;
    target.videoContainer = null;
    target.llAlbum = null;
    target.ivAlbum = null;
    target.tvViews = null;
    target.userIcon = null;
    target.tvContent = null;
    target.tvTime = null;
    target.ivThumb = null;
    target.ivThumbAnim = null;
    target.tvThumb = null;
    target.unread = null;
    target.ivPlayICon = null;
    target.tvFlag = null;
    target.llApply = null;
    target.center = null;
    target.llSave = null;
    target.tvSave = null;
    target.tvApply = null;
    target.line2 = null;
    target.line = null;
    target.ivIconFlag = null;

    // Listeners are removed through the saved views, not the holder fields, which are already null
    // by now and include none for rl_detail.
    llAlbumView.setOnClickListener(null);
    llAlbumView = null;
    ivThumbView.setOnClickListener(null);
    ivThumbView = null;
    tvThumbView.setOnClickListener(null);
    tvThumbView = null;
    ivPlayIconView.setOnClickListener(null);
    ivPlayIconView = null;
    llApplyView.setOnClickListener(null);
    llApplyView = null;
    llSaveView.setOnClickListener(null);
    llSaveView = null;
    rlDetailView.setOnClickListener(null);
    rlDetailView = null;
    userIconView.setOnClickListener(null);
    userIconView = null;
  }
}
