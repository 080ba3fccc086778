/*
 * Looks up HistoryAc's views in the inflated layout, stores them in its fields and routes five
 * buttons to its click handlers; unbind later clears the fields and detaches the listeners. Each
 * click passes through ButterKnife's DebouncingOnClickListener before reaching the handler's own
 * ClickUtil check.
 */
package com.lanronia.scalev1.adjust.history;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.scalev1.R;

public class HistoryAc_ViewBinding implements Unbinder {
  private HistoryAc target;

  /**
   * Kept only so unbind can remove the click listeners set on these views.
   */
  private View backView;

  private View editView;

  private View cancelEditView;

  private View deleteSelectedView;

  private View deleteAllView;

  /**
   * findRequiredView throws if an id is missing from the layout; each description string names the
   * field and method for that error message.
   */
  @UiThread
  public HistoryAc_ViewBinding(final HistoryAc target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'btnBack' and method 'onClickBack'");
    target.btnBack = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onClickEdit'");
    target.btnEdit = view;
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_edit, "field 'btnCancelEdit' and method 'onClickCancelEdit'");
    target.btnCancelEdit = view;
    cancelEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelEdit();
      }
    });
    target.content = Utils.findRequiredView(source, R.id.content_container, "field 'content'");
    // The typed lookup also checks the view's class, used for views whose own methods HistoryAc
    // calls.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.noHistory = Utils.findRequiredView(source, R.id.no_history, "field 'noHistory'");
    target.editContainer = Utils.findRequiredView(source, R.id.edit_container, "field 'editContainer'");
    view = Utils.findRequiredView(source, R.id.delete_selete_data, "field 'deleteSelectedDataBtn' and method 'onClickSelectedData'");
    target.deleteSelectedDataBtn = view;
    deleteSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectedData();
      }
    });
    target.pullDown = Utils.findRequiredViewAsType(source, R.id.pull_down, "field 'pullDown'", PullDownView.class);
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.area_net_error, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    // The delete-all button is bound only to its handler; HistoryAc has no field for it.
    view = Utils.findRequiredView(source, R.id.delete_all_data, "method 'onClickAllData'");
    deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAllData();
      }
    });
  }

  /**
   * A second call throws since target is already null; after this HistoryAc's view fields are
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    HistoryAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnEdit = null;
    target.btnCancelEdit = null;
    target.content = null;
    target.rvList = null;
    target.noHistory = null;
    target.editContainer = null;
    target.deleteSelectedDataBtn = null;
    target.pullDown = null;
    target.netFailFreshViewV1 = null;

    backView.setOnClickListener(null);
    backView = null;
    editView.setOnClickListener(null);
    editView = null;
    cancelEditView.setOnClickListener(null);
    cancelEditView = null;
    deleteSelectedView.setOnClickListener(null);
    deleteSelectedView = null;
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;
  }
}
