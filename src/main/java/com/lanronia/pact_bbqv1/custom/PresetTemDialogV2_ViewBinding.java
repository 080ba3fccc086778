/*
 * Binds a PresetTemDialogV2 to its inflated layout, filling seven view fields and routing seven
 * click targets to the dialog's handlers through DebouncingOnClickListener. Six views are both a
 * field and a click target; content_container is only a click target and tem_seek_bar is only a
 * field. Each click view is remembered so unbind can remove its listener, and unbind also nulls
 * the dialog's view fields.
 */
package com.lanronia.pact_bbqv1.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.pact_bbqv1.R;
import com.lanronia.ui.component.TemSeekBar;

public class PresetTemDialogV2_ViewBinding implements Unbinder {
  private PresetTemDialogV2 target;

  private View titleEditView;

  private View contentContainerView;

  private View presetTemMinusView;

  private View presetTemAddView;

  private View btnAddDoneView;

  private View btnDeleteView;

  private View btnDoneView;

  @UiThread
  public PresetTemDialogV2_ViewBinding(final PresetTemDialogV2 target, View source) {
    this.target = target;

    View view;
    // One lookup whose description names both the field and the method, followed by castView, so a
    // missing or wrongly typed view fails with a message covering both uses.
    view = Utils.findRequiredView(source, R.id.title_edit, "field 'titleEdit' and method 'onClickTitleEdit'");
    target.titleEdit = Utils.castView(view, R.id.title_edit, "field 'titleEdit'", ClearEditText.class);
    titleEditView = view;
    // Tapping the title turns editing back on through onClickTitleEdit; in edit mode it otherwise
    // stays off.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitleEdit();
      }
    });
    // The seek bar is bound only as a field; its changes reach the dialog through the listener the
    // dialog sets on it.
    target.temSeekBar = Utils.findRequiredViewAsType(source, R.id.tem_seek_bar, "field 'temSeekBar'", TemSeekBar.class);
    view = Utils.findRequiredView(source, R.id.preset_tem_minus, "field 'presetTemMinusIv' and method 'onClickTemMinus'");
    target.presetTemMinusIv = Utils.castView(view, R.id.preset_tem_minus, "field 'presetTemMinusIv'", ImageView.class);
    presetTemMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTemMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.preset_tem_add, "field 'presetTemAddIv' and method 'onClickTemAdd'");
    target.presetTemAddIv = Utils.castView(view, R.id.preset_tem_add, "field 'presetTemAddIv'", ImageView.class);
    presetTemAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTemAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_done, "field 'btnAddDoneTv' and method 'onClickBtnAdd'");
    target.btnAddDoneTv = Utils.castView(view, R.id.btn_add_done, "field 'btnAddDoneTv'", TextView.class);
    btnAddDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDeleteTv' and method 'onClickBtnDelete'");
    target.btnDeleteTv = Utils.castView(view, R.id.btn_delete, "field 'btnDeleteTv'", TextView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDoneTv' and method 'onClickDone'");
    target.btnDoneTv = Utils.castView(view, R.id.btn_done, "field 'btnDoneTv'", TextView.class);
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone();
      }
    });
    // The container is bound last and only for clicks; tapping it turns title editing off.
    view = Utils.findRequiredView(source, R.id.content_container, "method 'onClickContentContainer'");
    contentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContentContainer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PresetTemDialogV2 target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, so any of its methods that touch these views
    // would throw.
    target.titleEdit = null;
    target.temSeekBar = null;
    target.presetTemMinusIv = null;
    target.presetTemAddIv = null;
    target.btnAddDoneTv = null;
    target.btnDeleteTv = null;
    target.btnDoneTv = null;

    titleEditView.setOnClickListener(null);
    titleEditView = null;
    presetTemMinusView.setOnClickListener(null);
    presetTemMinusView = null;
    presetTemAddView.setOnClickListener(null);
    presetTemAddView = null;
    btnAddDoneView.setOnClickListener(null);
    btnAddDoneView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    // contentContainerView has no matching dialog field, so only its listener and the stored
    // reference are cleared.
    contentContainerView.setOnClickListener(null);
    contentContainerView = null;
  }
}
