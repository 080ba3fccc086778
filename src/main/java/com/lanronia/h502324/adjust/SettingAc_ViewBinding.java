/*
 * Connects SettingAc to its layout: it looks up each view by id, stores it in the activity's
 * fields and attaches a DebouncingOnClickListener that forwards taps to the activity's handler.
 * Several views share one handler: the three name views call onClickNameEdit, the two switches
 * call onSwitchClick and the two delete-data views call onDeleteDataClicked, so those handlers
 * branch on the view id. The views that get click listeners are kept in fields here so that unbind
 * can remove those listeners and clear every reference. unbind may be called only once, because a
 * second call throws IllegalStateException.
 */
package com.lanronia.h502324.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.h502324.R;
import com.lanronia.ui.component.GuideView;

public class SettingAc_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private SettingAc target;

  /**
   * Views with click listeners are held only so unbind can detach them; views bound only as fields
   * are not kept here.
   */
  private View deviceNameEditView;

  private View deviceNameCancelView;

  private View deviceNameDoneView;

  private View voiceSwitchView;

  private View shakeSwitchView;

  private View backView;

  private View btnDeleteView;

  private View deleteDataLabelView;

  private View ivDeleteView;

  private View acContainerView;

  @UiThread
  public SettingAc_ViewBinding(final SettingAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.device_name_edit, "field 'deviceNameEdit' and method 'onClickNameEdit'");
    // castView also checks that the view is a ClearEditText, because the activity uses its
    // edit-text methods.
    target.deviceNameEdit = Utils.castView(view, R.id.device_name_edit, "field 'deviceNameEdit'", ClearEditText.class);
    deviceNameEditView = view;
    // Each listener forwards the tapped view, which is how the activity's shared handlers see
    // which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNameEdit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_name_cancel, "field 'deviceNameCancel' and method 'onClickNameEdit'");
    target.deviceNameCancel = view;
    deviceNameCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNameEdit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_name_done, "field 'deviceNameDone' and method 'onClickNameEdit'");
    target.deviceNameDone = view;
    deviceNameDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNameEdit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_switch, "field 'voiceSwitch' and method 'onSwitchClick'");
    target.voiceSwitch = Utils.castView(view, R.id.voice_switch, "field 'voiceSwitch'", ImageView.class);
    voiceSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shake_switch, "field 'shakeSwitch' and method 'onSwitchClick'");
    target.shakeSwitch = Utils.castView(view, R.id.shake_switch, "field 'shakeSwitch'", ImageView.class);
    shakeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchClick(v);
      }
    });
    // The divider, model label and guide view are fields only, with no click handling, so no
    // listener fields are kept for them.
    target.line = Utils.findRequiredView(source, R.id.line_guide, "field 'line'");
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", GuideView.class);
    // The back, delete and container views have no field in the activity; they are looked up only
    // to attach their click listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onBtnDeleteClicked'");
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnDeleteClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_data_label, "method 'onDeleteDataClicked'");
    deleteDataLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteDataClicked(v);
      }
    });
    // Both the delete-data label and its icon open the same confirmation dialog.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onDeleteDataClicked'");
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteDataClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_container, "method 'onClickAcContainer'");
    acContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This handler takes no parameter, so the tapped view is not passed on.
        target.onClickAcContainer();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingAc target = this.target;
    // Fails fast on a second call instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so the activity no longer holds references to the layout
    // views.
    target.deviceNameEdit = null;
    target.deviceNameCancel = null;
    target.deviceNameDone = null;
    target.voiceSwitch = null;
    target.shakeSwitch = null;
    target.line = null;
    target.tvModel = null;
    target.guideView = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    deviceNameEditView.setOnClickListener(null);
    deviceNameEditView = null;
    deviceNameCancelView.setOnClickListener(null);
    deviceNameCancelView = null;
    deviceNameDoneView.setOnClickListener(null);
    deviceNameDoneView = null;
    voiceSwitchView.setOnClickListener(null);
    voiceSwitchView = null;
    shakeSwitchView.setOnClickListener(null);
    shakeSwitchView = null;
    backView.setOnClickListener(null);
    backView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    deleteDataLabelView.setOnClickListener(null);
    deleteDataLabelView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    acContainerView.setOnClickListener(null);
    acContainerView = null;
  }
}
