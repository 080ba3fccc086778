package com.lanronia.base2light.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lanronia.base2home.custom.LanroniaImageView;
import com.lanronia.base2home.custom.ShapeImageView;
import com.lanronia.base2light.ac.club.Comment;
import com.lanronia.base2light.ac.club.CommentDialog;

/**
 * Holds the views of one video comment item, plus the comment and view holder it is bound to.
 */
public abstract class B2lightItemComment4VideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnComment;

  /** Shown on the user's own comment only (ivOwn), so it is the delete button. */
  @NonNull
  public final ImageView ivOwn;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnLike;

  /** The reply preview below a comment with replies; a click opens them. */
  @NonNull
  public final ConstraintLayout layoutReplyPreview;

  @NonNull
  public final ConstraintLayout containerMoreComment;

  @NonNull
  public final TextView tvNickname;

  /** The round header with the user's photo. */
  @NonNull
  public final LanroniaImageView ivHeader;

  @NonNull
  public final LanroniaImageView userIcon;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvReplyNum;

  /** The user's avatar mark over the header. */
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivIconFlag;

  @NonNull
  public final TextView replyPreview;

  @Bindable
  protected Comment mComment;

  @Bindable
  protected CommentDialog.Adapter.ViewHolderComment mViewHolder;

  /**
   * Parameter order must match the subclass's casts. bottomLine, btnMoreComment, ivImg and
   * moreLine are accepted but not kept as fields. The comment list names four views after their
   * click (btnDelete, containerMoreComment, userIcon, ivIconFlag); they are the same views.
   */
  protected B2lightItemComment4VideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomLine, ImageView btnComment, ImageView ivOwn, ImageView btnLike,
      ImageView btnMoreComment, ConstraintLayout layoutReplyPreview, TextView tvNickname, ImageView ivAvatar,
      ShapeImageView ivImg, TextView tvContent, TextView tvCreateTime, TextView tvLike, View moreLine,
      TextView tvReplyNum, LanroniaImageView ivHeader, TextView replyPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnComment = btnComment;
    this.ivOwn = ivOwn;
    this.btnDelete = ivOwn;
    this.btnLike = btnLike;
    this.layoutReplyPreview = layoutReplyPreview;
    this.containerMoreComment = layoutReplyPreview;
    this.tvNickname = tvNickname;
    this.ivHeader = ivHeader;
    this.userIcon = ivHeader;
    this.tvContent = tvContent;
    this.tvCreateTime = tvCreateTime;
    this.tvLike = tvLike;
    this.tvReplyNum = tvReplyNum;
    this.ivAvatar = ivAvatar;
    this.ivIconFlag = ivAvatar;
    this.replyPreview = replyPreview;
  }

  /** The comment list hands over its row holder under this name. */
  public void setHolder(@Nullable CommentDialog.Adapter.ViewHolderComment holder) {
    setViewHolder(holder);
  }

  /**
   * Accepts null. Which views change when this is set is decided by the subclass.
   */
  public abstract void setViewHolder(@Nullable CommentDialog.Adapter.ViewHolderComment viewHolder);

  /**
   * Accepts null, like setViewHolder. The subclass decides which views read it.
   */
  public abstract void setComment(@Nullable Comment comment);
}
