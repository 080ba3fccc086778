/*
 * Connects the views of an EditScenesAc layout to that activity's fields and sends five click
 * targets to its handler methods, under the butterknife Unbinder contract. The constructor looks
 * up each view by id in source, so every listed id must exist in the inflated layout before it
 * runs. It keeps its own references to the clickable views so that unbind can remove their
 * listeners, then it clears the activity's view fields. unbind works only once for each binding.
 */
package com.lanronia.base2light.ble.scenes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class EditScenesAc_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind; a second unbind call detects the null and throws.
   */
  private EditScenesAc target;

  /**
   * Held only so unbind can remove the click listeners; the back and retry views have no matching
   * activity field.
   */
  private View ivEditView;
  private View selectAllView;
  private View ivCommitView;

  private View backView;
  private View retryView;

  @UiThread
  public EditScenesAc_ViewBinding(EditScenesAc target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type.
    target.rlData = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rlData'",
        PercentRelativeLayout.class);
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'",
        RecyclerView.class);
    target.ivPre = Utils.findRequiredViewAsType(source, R.id.iv_pre, "field 'ivPre'",
        ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'",
        ImageView.class);
    // The view is looked up once, cast into the field, and given a listener that calls
    // onClickEdit.
    View view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onClickEdit'");
    target.ivEdit = Utils
        .castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    ivEditView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so fast taps
    // do not run onClickEdit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    target.rvType2 = Utils.findRequiredViewAsType(source, R.id.rv_type_2, "field 'rvType2'",
        RecyclerView.class);
    target.ivPre2 = Utils.findRequiredViewAsType(source, R.id.iv_pre_2, "field 'ivPre2'",
        ImageView.class);
    target.ivNext2 = Utils.findRequiredViewAsType(source, R.id.iv_next_2, "field 'ivNext2'",
        ImageView.class);
    View selectAllTextView = Utils.findRequiredView(source, R.id.select_all, "field 'selectAll' and method 'onClickSelectAll'");
    target.selectAll = Utils
        .castView(selectAllTextView, R.id.select_all, "field 'selectAll'", TextView.class);
    selectAllView = selectAllTextView;
    selectAllTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectAll();
      }
    });
    target.rlFail = Utils.findRequiredViewAsType(source, R.id.rl_fail, "field 'rlFail'",
        PercentRelativeLayout.class);
    target.netFailFreshViewV1 = Utils
        .findRequiredViewAsType(source, R.id.net_error_container, "field 'netFailFreshViewV1'",
            NetFailFreshViewV1.class);

    View ivCommitImageView = Utils.findRequiredView(source, R.id.commit, "field 'ivCommit' and method 'onClickCommit'");
    target.ivCommit = Utils
        .castView(ivCommitImageView, R.id.commit, "field 'ivCommit'", ImageView.class);
    ivCommitView = ivCommitImageView;
    ivCommitImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommit();
      }
    });
    target.viewPager1 = Utils.findRequiredViewAsType(source, R.id.view_pager_1, "field 'viewPager1'",
        ViewPager.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager_2, "field 'viewPager2'",
        ViewPager.class);

    // The back and retry views are bound only for their clicks; no activity field receives them.
    View backImageView = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = backImageView;
    backImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });

    View retryTextView = Utils.findRequiredView(source, R.id.tv_retry, "method 'onClickRetry'");
    retryView  = retryTextView;
    retryTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditScenesAc target = this.target;
    if (target == null) {
      // A second unbind call throws here instead of clearing the fields again.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the field resets, so any later unbind call reaches the exception above.
    this.target = null;

    target.rlData = null;
    target.rvType = null;
    target.ivPre = null;
    target.ivNext = null;
    target.ivEdit = null;
    target.rvType2 = null;
    target.ivPre2 = null;
    target.ivNext2 = null;
    target.selectAll = null;
    target.rlFail = null;
    target.netFailFreshViewV1 = null;
    target.ivCommit = null;
    target.viewPager1 = null;
    target.viewPager2 = null;

    // The anonymous listeners capture the activity, so removing them stops these views from
    // keeping a reference to it.
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    ivCommitView.setOnClickListener(null);
    ivCommitView = null;
    backView.setOnClickListener(null);
    backView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
