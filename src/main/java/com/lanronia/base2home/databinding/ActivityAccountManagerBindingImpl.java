/*
 * Builds the account management binding from an inflated root view and keeps its dirty-flag
 * bookkeeping. The public constructor maps the view tree into a 19-slot array using the
 * id-to-index table. The private constructor casts those slots into the parent's fields, clears
 * the tags of the tagged views and schedules a first rebind. The layout binds no expressions, so a
 * rebind only resets the flag, and hasPendingBindings turns false after the first executeBindings.
 */
package com.lanronia.base2home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.R;

public class ActivityAccountManagerBindingImpl extends ActivityAccountManagerBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. Slots 0 and 1 are absent because those
   * two views are located through their tags instead.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.view_account, 2);
    sViewsWithIds.put(R.id.view_account4, 3);
    sViewsWithIds.put(R.id.top_flag, 4);
    sViewsWithIds.put(R.id.iv_top_bg, 5);
    sViewsWithIds.put(R.id.acp_title, 6);
    sViewsWithIds.put(R.id.back, 7);
    sViewsWithIds.put(R.id.content_container, 8);
    sViewsWithIds.put(R.id.account_container, 9);
    sViewsWithIds.put(R.id.tv_name_label, 10);
    sViewsWithIds.put(R.id.account_email, 11);
    sViewsWithIds.put(R.id.iv_account_arrow, 12);
    sViewsWithIds.put(R.id.password_container, 13);
    sViewsWithIds.put(R.id.change_password, 14);
    sViewsWithIds.put(R.id.iv_change_arrow, 15);
    sViewsWithIds.put(R.id.cancel_container, 16);
    sViewsWithIds.put(R.id.cancel_account, 17);
    sViewsWithIds.put(R.id.iv_cancel_arrow, 18);
  }
  /**
   * Starts with every bit set, but the constructor's invalidateAll immediately narrows it to the
   * single bit 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityAccountManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private ActivityAccountManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 declares zero observed fields, so no observable is ever registered with this binding.
    super(bindingComponent, root, 0
        , (com.zhy.android.percent.support.PercentRelativeLayout) bindings[0]
        , (com.zhy.android.percent.support.PercentRelativeLayout) bindings[9]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[17]
        , (com.zhy.android.percent.support.PercentLinearLayout) bindings[16]
        , (android.widget.TextView) bindings[14]
        , (com.zhy.android.percent.support.PercentRelativeLayout) bindings[8]
        , (android.widget.TextView) bindings[12]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.ImageView) bindings[5]
        , (com.zhy.android.percent.support.PercentLinearLayout) bindings[13]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[10]
        , (com.zhy.android.percent.support.PercentRelativeLayout) bindings[1]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[3]
        );
    // These two views were located by their tags during mapping, so the tags are reset to null
    // once the views are stored.
    this.rootLayout.setTag(null);
    this.accountLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Writes to mDirtyFlags happen under the instance lock, matching the read in
    // hasPendingBindings and the clear in executeBindings.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // The layout has no bound expressions, so only the dirty flags are cleared.
  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
