/*
 * Connects the views of one list row to a DiyAdapter.LightDiyHolder through ButterKnife. The
 * constructor looks up each required view by id, stores it in the holder's fields and attaches
 * debouncing click listeners that call the holder's handlers. unbind() reverses this by nulling
 * the holder's view fields and detaching every listener it set. It must be called at most once,
 * after the constructor.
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
 * Keeps its own references to the clickable views, separate from the holder's fields, so unbind()
 * can still detach listeners after the holder's fields are cleared.
 */
public class DiyAdapter$LightDiyHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it is set to null by unbind(), which marks the bindings as cleared.
   */
  private DiyAdapter.LightDiyHolder target;

  /**
   * Click fields: each keeps one view that got a listener in the constructor, so unbind() can pass
   * null to its setOnClickListener.
   */
  private View llAlbumClick;

  private View userIconClick;

  private View ivThumbClick;

  private View tvThumbClick;

  private View ivPlayIconClick;

  private View llApplyClick;

  private View llSaveClick;

  private View rlDetailClick;

  /**
   * A required view that is missing from the source makes the Utils lookup throw, naming the field
   * or method in its message, so a layout that lacks one of these ids fails here instead of at the
   * first use.
   */
  @UiThread
  public DiyAdapter$LightDiyHolder_ViewBinding(DiyAdapter.LightDiyHolder target, View source) {
    this.target = target;

    target.rlContent = Utils.findRequiredViewAsType(source, R.id.video_content, "field 'rlContent'", PercentRelativeLayout.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'videoContainer'", PercentFrameLayout.class);
    View view;
    // The album area and the detail area, bound further down, both call jump2Detail, so tapping
    // either opens the same item.
    view = Utils.findRequiredView(source, R.id.ll_album, "field 'llAlbum' and method 'jump2Detail'");
    target.llAlbum = Utils.castView(view, R.id.ll_album, "field 'llAlbum'", PercentRelativeLayout.class);
    llAlbumClick = view;
    // ButterKnife's debouncing listener forwards a click to doClick, which only calls the holder's
    // handler; any further click filtering is done inside the handler itself.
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
    userIconClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserHeader();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The thumb image and the thumb count, bound next, both call onClickThumb, so either one acts
    // as the like button.
    view = Utils.findRequiredView(source, R.id.iv_thumb, "field 'ivThumb' and method 'onClickThumb'");
    target.ivThumb = Utils.castView(view, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    ivThumbClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickThumb();
      }
    });
    target.ivThumbAnim = Utils.findRequiredViewAsType(source, R.id.iv_thumb_anim, "field 'ivThumbAnim'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_thumb, "field 'tvThumb' and method 'onClickThumb'");
    target.tvThumb = Utils.castView(view, R.id.tv_thumb, "field 'tvThumb'", TextView.class);
    tvThumbClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickThumb();
      }
    });
    target.unread = Utils.findRequiredViewAsType(source, R.id.unread, "field 'unread'", HintView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_icon, "field 'ivPlayICon' and method 'onClickPlay'");
    target.ivPlayICon = Utils.castView(view, R.id.iv_play_icon, "field 'ivPlayICon'", ImageView.class);
    ivPlayIconClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay();
      }
    });
    target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
    // llApply and llSave are kept as plain View fields, so no cast check runs on them, unlike the
    // typed lookups around them.
    view = Utils.findRequiredView(source, R.id.ll_apply, "field 'llApply' and method 'onClickDiyApply'");
    target.llApply = view;
    llApplyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDiyApply();
      }
    });
    // center, line and line2 are found only so the holder can reach them; none of them gets a
    // listener.
    target.center = Utils.findRequiredView(source, R.id.center, "field 'center'");
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onClickDiySave'");
    target.llSave = view;
    llSaveClick = view;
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
    // rl_detail is bound only for its click handler, so no holder field receives it and unbind()
    // has only its listener to clear.
    view = Utils.findRequiredView(source, R.id.rl_detail, "method 'jump2Detail'");
    rlDetailClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump2Detail();
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because target is set to null on the first
   * call.
   */
  @Override
  @CallSuper
  public void unbind() {
    DiyAdapter.LightDiyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the views are released, so any later unbind() call fails right away
    // through the null check above.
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

    // Each listener is replaced with null so the views stop referring to the anonymous listeners,
    // which in turn hold the holder.
    llAlbumClick.setOnClickListener(null);
    llAlbumClick = null;
    userIconClick.setOnClickListener(null);
    userIconClick = null;
    ivThumbClick.setOnClickListener(null);
    ivThumbClick = null;
    tvThumbClick.setOnClickListener(null);
    tvThumbClick = null;
    ivPlayIconClick.setOnClickListener(null);
    ivPlayIconClick = null;
    llApplyClick.setOnClickListener(null);
    llApplyClick = null;
    llSaveClick.setOnClickListener(null);
    llSaveClick = null;
    rlDetailClick.setOnClickListener(null);
    rlDetailClick = null;
  }
}
