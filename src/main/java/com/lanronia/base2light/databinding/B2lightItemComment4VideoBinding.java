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
  public final ConstraintLayout clRoot;

  @NonNull
  public final LanroniaImageView givPhoto;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivLikeIcon;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvReplyCount;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvDuration;

  @Bindable
  protected Comment comment;

  @Bindable
  protected CommentDialog.Adapter.ViewHolderComment viewHolder;

  /**
   * Parameter order must match the subclass's casts. dividerLine, ivSubPoint, sivPod and lineV are
   * accepted but not kept as fields.
   */
  protected B2lightItemComment4VideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View dividerLine, ImageView ivAvatar, ImageView ivVip, ImageView ivMore,
      ImageView ivSubPoint, ConstraintLayout clRoot, TextView tvName, ImageView ivLikeIcon,
      ShapeImageView sivPod, TextView tvContent, TextView tvTime, TextView tvLikeCount, View lineV,
      TextView tvReplyCount, LanroniaImageView givPhoto, TextView tvDuration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivVip = ivVip;
    this.ivMore = ivMore;
    this.clRoot = clRoot;
    this.tvName = tvName;
    this.ivLikeIcon = ivLikeIcon;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvLikeCount = tvLikeCount;
    this.tvReplyCount = tvReplyCount;
    this.givPhoto = givPhoto;
    this.tvDuration = tvDuration;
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
