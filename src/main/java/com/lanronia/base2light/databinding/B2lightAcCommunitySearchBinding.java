/*
 * Declares the view fields and the bindable CommunitySearchViewModel for the community search
 * screen, leaving setViewModel to a subclass. The EditText and the content FrameLayout are each
 * reachable under two field names that refer to the same objects.
 */
package com.lanronia.base2light.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lanronia.base2light.search.CommunitySearchViewModel;
import com.zhy.android.percent.support.PercentRelativeLayout;

public abstract class B2lightAcCommunitySearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView clearIv;

  @NonNull
  public final TextView hintTv;

  @NonNull
  public final FrameLayout fraContent;

  @NonNull
  public final PercentRelativeLayout rootLayout;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final TextView searchTv;

  /** The search screen names the search field and the result container so; same views. */
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Written by the subclass's setViewModel and read each time the views are rebound.
   */
  @Bindable
  protected CommunitySearchViewModel viewModel;

  /**
   * Arguments match the subclass's casts by position, so reordering them breaks binding. ivSearch,
   * ivTopBg, rlSearch, search, topFlag and viewListBg are accepted but not stored.
   */
  protected B2lightAcCommunitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PercentRelativeLayout rootLayout, ImageView backIv, TextView searchTv, EditText searchEt,
      FrameLayout fraContent, ImageView clearIv, ImageView ivSearch, ImageView ivTopBg,
      PercentRelativeLayout rlSearch, View search, TextView hintTv, TextView topFlag,
      View viewListBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.backIv = backIv;
    this.searchTv = searchTv;
    this.searchEt = searchEt;
    this.searchInput = searchEt;
    this.fraContent = fraContent;
    this.fragmentContainer = fraContent;
    this.clearIv = clearIv;
    this.hintTv = hintTv;
  }

  public abstract void setViewModel(@Nullable CommunitySearchViewModel viewModel);
}
