/*
 * Holds the views of a followed-user row (root layout, real avatar, avatar and nickname) and the
 * bound User. A subclass resolves the views and implements setUser to push the user's data into
 * them.
 */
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
import com.lanronia.base2light.ac.club.User;

public abstract class B2lightItemMyFollowingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LanroniaImageView realAvatarView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView nickNameView;

  /**
   * The bound user, read by the implementing class when it rebinds.
   */
  @Bindable
  protected User mUser;

  /**
   * The views are passed in already resolved by the subclass constructor, and only four of them
   * are kept as fields.
   */
  protected B2lightItemMyFollowingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, View itemContent, LanroniaImageView realAvatarView,
      ImageView avatarView, TextView nickNameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.realAvatarView = realAvatarView;
    this.avatarView = avatarView;
    this.nickNameView = nickNameView;
  }

  /**
   * Stores the user and schedules a rebind.
   */
  public abstract void setUser(@Nullable User user);
}
