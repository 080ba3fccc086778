/*
 * Binds the seven view fields of PresetTemDialogV2 from its layout and wires debounced click
 * listeners to six of those views plus the content container. Each required lookup fails at bind
 * time if the id is missing, and castView checks the view's type, so changing a widget's class in
 * the layout must be matched by the field's declared type. Views that are both a field and a click
 * target are looked up once and used for both roles. The container has no field; its clicks only
 * end title editing through onClickContentContainer. unbind() clears all seven fields, removes
 * every listener set here, and throws if called again.
 */
package com.lanronia.bbqmulti.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.bbqmulti.R;
import com.lanronia.ui.component.TemSeekBar;

public class PresetTemDialogV2_ViewBinding implements Unbinder {
  private PresetTemDialogV2 target;

  /**
   * These references exist so unbind() can detach listeners. Each one is the same object as the
   * matching dialog field, except the container, which has no field.
   */
  private View titleEditView;

  private View presetTemMinusView;

  private View presetTemAddView;

  private View btnAddDoneView;

  private View btnDeleteView;

  private View btnDoneView;

  private View contentContainerView;

  @UiThread
  public PresetTemDialogV2_ViewBinding(final PresetTemDialogV2 target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the titleEdit field and the click that makes the title editable.
    view = Utils.findRequiredView(source, R.id.title_edit, "field 'titleEdit' and method 'onClickTitleEdit'");
    target.titleEdit = Utils.castView(view, R.id.title_edit, "field 'titleEdit'", ClearEditText.class);
    titleEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitleEdit();
      }
    });
    // The seek bar gets no click listener here. Its value changes reach the dialog through the
    // listener the dialog sets in its own constructor.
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
    // The add, delete and done buttons are bound as fields so the dialog can switch their
    // visibility by mode, and also as click targets.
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
    // The container is wired only for clicks, which make the title non-editable and hide the
    // keyboard.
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
    // A second call finds target already null and throws, so this Unbinder must not be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields makes any later use of them inside the dialog fail fast instead
    // of touching detached views.
    target.titleEdit = null;
    target.temSeekBar = null;
    target.presetTemMinusIv = null;
    target.presetTemAddIv = null;
    target.btnAddDoneTv = null;
    target.btnDeleteTv = null;
    target.btnDoneTv = null;

    // Every listener set in the constructor is removed here. Adding a clickable view requires a
    // matching lookup above and a matching removal here.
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
    contentContainerView.setOnClickListener(null);
    contentContainerView = null;
  }
}
