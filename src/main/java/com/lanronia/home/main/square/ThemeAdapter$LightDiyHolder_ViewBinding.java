/*
 * Wires a LightDiyHolder to the views inside one list row. The constructor finds each required
 * view by id in source and stores it in the matching holder field. For clickable views it also
 * attaches listeners that forward taps to the holder's handler methods. Views that carry a
 * listener are kept in this object's own fields so that unbind can detach those listeners later.
 * unbind may be called once, after the constructor; it nulls every holder field the constructor
 * set and removes every listener it added.
 */
package com.lanronia.home.main.square;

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

/**
 * One instance serves one holder; target is non-null from construction until unbind, so it doubles
 * as the bound/unbound flag.
 */
public class ThemeAdapter$LightDiyHolder_ViewBinding implements Unbinder {
  private ThemeAdapter.LightDiyHolder target;

  /**
   * Kept only so unbind can remove this view's click listener; the other View fields below serve
   * the same purpose for their views.
   */
  private View llAlbumView;

  private View userIconView;

  private View ivThumbView;

  private View tvThumbView;

  private View ivPlayIconView;

  private View llApplyView;

  private View llSaveView;

  private View detailView;

  @UiThread
  public ThemeAdapter$LightDiyHolder_ViewBinding(ThemeAdapter.LightDiyHolder target, View source) {
    this.target = target;

    View view;
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'rlContent'", PercentRelativeLayout.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'videoContainer'", PercentFrameLayout.class);
    // ll_album needs both a holder field and a listener, so it is found once as a plain View and
    // then cast, rather than looked up by type directly.
    view = Utils.findRequiredView(source, R.id.ll_album, "field 'llAlbum' and method 'jump2Detail'");
    target.llAlbum = Utils.castView(view, R.id.ll_album, "field 'llAlbum'", PercentRelativeLayout.class);
    llAlbumView = view;
    // ll_album and rl_detail both call jump2Detail; the debouncing listener suppresses rapid
    // repeat clicks before the holder's own rapid-click check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump2Detail();
      }
    });
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.iv_album, "field 'ivAlbum'", ImageView.class);
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tvViews'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onClickUserHeader'");
    target.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", ImageView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserHeader();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // iv_thumb and tv_thumb share onClickThumb, so tapping either the icon or its count reaches
    // the same handler.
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
    // llApply and llSave are plain View fields in the holder, so they are assigned without a cast.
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
    // rl_detail has no holder field; it is looked up only to receive a click listener.
    view = Utils.findRequiredView(source, R.id.rl_detail, "method 'jump2Detail'");
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump2Detail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeAdapter.LightDiyHolder target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every holder field the constructor filled, so the holder no longer references this
    // row's views.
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

    // Removing the listeners also releases target, which each anonymous listener captured from the
    // constructor parameter.
    llAlbumView.setOnClickListener(null);
    llAlbumView = null;
    userIconView.setOnClickListener(null);
    userIconView = null;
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
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
