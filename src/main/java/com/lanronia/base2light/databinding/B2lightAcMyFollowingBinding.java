package com.lanronia.base2light.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.lanronia.base2home.custom.HintView;
import com.lanronia.base2home.custom.LanroniaImageView;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2light.ac.club.User;
import com.lanronia.base2light.following.MyFollowingViewModel;

/**
 * Base binding of the my-following screen: its views (in the order the generated subclass hands
 * them over) and the bound view model and user map; the subclass maps the views and runs the
 * bindings.
 */
public abstract class B2lightAcMyFollowingBinding extends ViewDataBinding {
  @NonNull
  public final View bottomBg;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final TextView refreshView;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final ConstraintLayout userItemZero;

  @NonNull
  public final ConstraintLayout userItemOne;

  @NonNull
  public final ConstraintLayout userItemTwo;

  @NonNull
  public final ConstraintLayout userItemThree;

  @NonNull
  public final ConstraintLayout loadingView;

  @NonNull
  public final MotionLayout container;

  @NonNull
  public final ViewPager contentPager;

  @NonNull
  public final HintView unreadPostHint;

  @NonNull
  public final HintView unreadVideoHint;

  @NonNull
  public final LanroniaImageView currentUserRealAvatar;

  @NonNull
  public final ImageView currentUserAvatar;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LanroniaImageView userZeroRealAvatar;

  @NonNull
  public final LanroniaImageView userOneRealAvatar;

  @NonNull
  public final LanroniaImageView userTwoRealAvatar;

  @NonNull
  public final LanroniaImageView userThreeRealAvatar;

  @NonNull
  public final ImageView userZeroAvatar;

  @NonNull
  public final ImageView userOneAvatar;

  @NonNull
  public final ImageView userTwoAvatar;

  @NonNull
  public final ImageView userThreeAvatar;

  @NonNull
  public final ImageView moreFollowing;

  @NonNull
  public final ImageView ivNetError;

  @NonNull
  public final View llTab;

  @NonNull
  public final View middleTag;

  @NonNull
  public final NetFailFreshViewV1 refreshingView;

  @NonNull
  public final CheckedTextView tabZero;

  @NonNull
  public final CheckedTextView tabOne;

  @NonNull
  public final View topContent;

  @NonNull
  public final View topFlag;

  @NonNull
  public final TextView tvDynamic;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView followingNumber;

  @NonNull
  public final TextView userZeroName;

  @NonNull
  public final TextView userOneName;

  @NonNull
  public final TextView userTwoName;

  @NonNull
  public final TextView userThreeName;

  @NonNull
  public final TextView tvNetError;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewToolbarContain;

  @Bindable
  protected MyFollowingViewModel mViewModel;

  @Bindable
  protected ObservableMap<Integer, User> mUserMap;

  protected B2lightAcMyFollowingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomBg,
      ImageView backView,
      TextView refreshView,
      ConstraintLayout emptyView,
      ConstraintLayout userItemZero,
      ConstraintLayout userItemOne,
      ConstraintLayout userItemTwo,
      ConstraintLayout userItemThree,
      ConstraintLayout loadingView,
      MotionLayout container,
      ViewPager contentPager,
      HintView unreadPostHint,
      HintView unreadVideoHint,
      LanroniaImageView currentUserRealAvatar,
      ImageView currentUserAvatar,
      ImageView ivEmpty,
      LanroniaImageView userZeroRealAvatar,
      LanroniaImageView userOneRealAvatar,
      LanroniaImageView userTwoRealAvatar,
      LanroniaImageView userThreeRealAvatar,
      ImageView userZeroAvatar,
      ImageView userOneAvatar,
      ImageView userTwoAvatar,
      ImageView userThreeAvatar,
      ImageView moreFollowing,
      ImageView ivNetError,
      View llTab,
      View middleTag,
      NetFailFreshViewV1 refreshingView,
      CheckedTextView tabZero,
      CheckedTextView tabOne,
      View topContent,
      View topFlag,
      TextView tvDynamic,
      TextView tvEmpty,
      TextView followingNumber,
      TextView userZeroName,
      TextView userOneName,
      TextView userTwoName,
      TextView userThreeName,
      TextView tvNetError,
      TextView tvTitle,
      View viewToolbarContain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBg = bottomBg;
    this.backView = backView;
    this.refreshView = refreshView;
    this.emptyView = emptyView;
    this.userItemZero = userItemZero;
    this.userItemOne = userItemOne;
    this.userItemTwo = userItemTwo;
    this.userItemThree = userItemThree;
    this.loadingView = loadingView;
    this.container = container;
    this.contentPager = contentPager;
    this.unreadPostHint = unreadPostHint;
    this.unreadVideoHint = unreadVideoHint;
    this.currentUserRealAvatar = currentUserRealAvatar;
    this.currentUserAvatar = currentUserAvatar;
    this.ivEmpty = ivEmpty;
    this.userZeroRealAvatar = userZeroRealAvatar;
    this.userOneRealAvatar = userOneRealAvatar;
    this.userTwoRealAvatar = userTwoRealAvatar;
    this.userThreeRealAvatar = userThreeRealAvatar;
    this.userZeroAvatar = userZeroAvatar;
    this.userOneAvatar = userOneAvatar;
    this.userTwoAvatar = userTwoAvatar;
    this.userThreeAvatar = userThreeAvatar;
    this.moreFollowing = moreFollowing;
    this.ivNetError = ivNetError;
    this.llTab = llTab;
    this.middleTag = middleTag;
    this.refreshingView = refreshingView;
    this.tabZero = tabZero;
    this.tabOne = tabOne;
    this.topContent = topContent;
    this.topFlag = topFlag;
    this.tvDynamic = tvDynamic;
    this.tvEmpty = tvEmpty;
    this.followingNumber = followingNumber;
    this.userZeroName = userZeroName;
    this.userOneName = userOneName;
    this.userTwoName = userTwoName;
    this.userThreeName = userThreeName;
    this.tvNetError = tvNetError;
    this.tvTitle = tvTitle;
    this.viewToolbarContain = viewToolbarContain;
  }

  public abstract void setViewModel(@Nullable MyFollowingViewModel viewModel);

  @Nullable
  public MyFollowingViewModel getViewModel() {
    return mViewModel;
  }
}
