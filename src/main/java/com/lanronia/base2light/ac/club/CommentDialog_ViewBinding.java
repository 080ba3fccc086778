/*
 * Binds a CommentDialog's views and click handlers. The constructor looks up each required view in
 * the source layout, stores it on the target, and attaches debouncing click listeners that forward
 * to the target's handler methods. Views that get listeners are also kept in this object's own
 * fields so unbind can detach them. unbind clears the target's view fields and removes every
 * listener; once it has run, a second call throws.
 */
package com.lanronia.base2light.ac.club;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV3;
import com.lanronia.base2light.R;
import com.lanronia.ui.component.ExpandEditText;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class CommentDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private CommentDialog target;

  /**
   * Views that received click listeners, kept here so unbind can still remove each listener after
   * the target's fields are nulled.
   */
  private View btnCommentSendView;
  private View bottomShowInputView;
  private View bottomHideInputView;
  private View btnReturnView;
  private View btnCloseView;
  private View containerView;

  @UiThread
  public CommentDialog_ViewBinding(final CommentDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is absent from source, and the quoted description names
    // the field and method for that error.
    target.commentNumTv = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'commentNumTv'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.listMore = Utils.findRequiredViewAsType(source, R.id.list_sec, "field 'listMore'", RecyclerView.class);
    target.noCommentsTv = Utils.findRequiredViewAsType(source, R.id.no_comments, "field 'noCommentsTv'", TextView.class);
    target.commentEditContainer = Utils.findRequiredView(source, R.id.comment_edit_container, "field 'commentEditContainer'");
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", ExpandEditText.class);
    // The send button is both stored on the target as a TextView and wired to
    // onClickBtnSendComment, so the untyped view is found once and reused for both.
    view = Utils.findRequiredView(source, R.id.btn_comment_send, "field 'btnCommentSendTv' and method 'onClickBtnSendComment'");
    target.btnCommentSendTv = Utils.castView(view, R.id.btn_comment_send, "field 'btnCommentSendTv'", TextView.class);
    btnCommentSendView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick on the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnSendComment();
      }
    });
    target.tvMoreCommentNum = Utils.findRequiredViewAsType(source, R.id.comment_num_sec, "field 'tvMoreCommentNum'", TextView.class);
    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.netErrorContainer = Utils.findRequiredViewAsType(source, R.id.net_error_container, "field 'netErrorContainer'", NetFailFreshViewV3.class);
    // The show-input and hide-input views are stored both on the target and in this binding,
    // because unbind nulls the target fields before it removes the listeners.
    view = Utils.findRequiredView(source, R.id.view_show_input, "field 'bottomShowInputView' and method 'onClickShowEditText'");
    target.bottomShowInputView = view;
    bottomShowInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowEditText();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_hide_input, "field 'bottomHideInputView' and method 'onClickHideEditText'");
    target.bottomHideInputView = view;
    bottomHideInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHideEditText();
      }
    });
    target.topCommon1 = Utils.findRequiredViewAsType(source, R.id.rl_top_common, "field 'topCommon1'", PercentRelativeLayout.class);
    target.topCommon2 = Utils.findRequiredViewAsType(source, R.id.rl_top_common_sec, "field 'topCommon2'", PercentRelativeLayout.class);
    // Return, close and container views have only a click handler and no target field, so only
    // this binding keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.btn_return, "method 'onClickBtnBack'");
    btnReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickBtnClose'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.container, "method 'onClickContainer'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContainer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local before nulling this.target lets the rest of the method keep working while
    // any later call sees null and throws.
    CommentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field that the constructor set on the target.
    target.commentNumTv = null;
    target.list = null;
    target.listMore = null;
    target.noCommentsTv = null;
    target.commentEditContainer = null;
    target.commentEdit = null;
    target.btnCommentSendTv = null;
    target.tvMoreCommentNum = null;
    target.bottom = null;
    target.netErrorContainer = null;
    target.bottomShowInputView = null;
    target.bottomHideInputView = null;
    target.topCommon1 = null;
    target.topCommon2 = null;

    // Each listener is removed before its reference is dropped; these fields are non-null here
    // because the constructor either set all of them or threw.
    btnCommentSendView.setOnClickListener(null);
    btnCommentSendView = null;
    bottomShowInputView.setOnClickListener(null);
    bottomShowInputView = null;
    bottomHideInputView.setOnClickListener(null);
    bottomHideInputView = null;
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
