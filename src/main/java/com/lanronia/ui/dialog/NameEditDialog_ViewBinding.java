/*
 * Binds a NameEditDialog to its inflated layout and later undoes the binding. The constructor
 * looks up each required view by id and stores the label, the edit box and the two buttons on the
 * target. It routes clicks on the cancel button, the ok button and the content area to the
 * dialog's handlers. It also keeps its own reference to each clicked view so that unbind can
 * detach those listeners. unbind can succeed only once.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.ClearEditText;

public class NameEditDialog_ViewBinding implements Unbinder {
  private NameEditDialog target;

  private View btnCancelView;

  private View btnOkView;

  private View llContentView;

  @UiThread
  public NameEditDialog_ViewBinding(NameEditDialog target, View source) {
    this.target = target;

    View view;
    // If the id is absent or the view has another type, findRequiredViewAsType throws, and the
    // quoted description names the field in the error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'tvCancel' and method 'onClickBtnCancel'");
    target.tvCancel = Utils.castView(view, R.id.btn_cancel, "field 'tvCancel'", TextView.class);
    btnCancelView = view;
    // The listener captures target, so a click after unbind would still reach the dialog unless
    // the listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'tvOk' and method 'onClickBtnOk'");
    target.tvOk = Utils.castView(view, R.id.btn_ok, "field 'tvOk'", TextView.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnOk(p0);
      }
    });
    // ll_content is bound only for its click handler, so no field on the target receives this
    // view.
    view = Utils.findRequiredView(source, R.id.ll_content, "method 'onClickContent'");
    llContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NameEditDialog target = this.target;
    // Nulling target before clearing anything means a second unbind call fails here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.editName = null;
    target.tvCancel = null;
    target.tvOk = null;

    // Each anonymous listener holds the dialog, so detaching it stops the views from keeping the
    // dialog reachable.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    llContentView.setOnClickListener(null);
    llContentView = null;
  }
}
