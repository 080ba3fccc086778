/*
 * Connects a PresetTemperatureDialog to the views of its layout and sends clicks on four of them
 * to the dialog's handler methods. The constructor looks up each view by id in source and casts
 * the typed ones before assigning them to the dialog's fields. It also keeps the four clickable
 * views in its own fields so that unbind can detach their listeners later. unbind clears the
 * dialog's fields and those listeners, and it works once per binding, since a second call throws.
 */
package com.lanronia.tool.barbecue.custom;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.tool.barbecue.R;
import com.lanronia.tool.barbecue.custom.view.NodeView;

public class PresetTemperatureDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what rejects a second unbind.
   */
  private PresetTemperatureDialog target;

  /**
   * Kept here as well as on the dialog because unbind clears the dialog's field before it removes
   * this view's listener.
   */
  private View viewTemSettingDown;

  private View viewTemSettingUp;

  private View viewPresetDelete;

  private View viewPresetDone;

  @UiThread
  public PresetTemperatureDialog_ViewBinding(final PresetTemperatureDialog target,
      View source) {
    this.target = target;

    // Reused for each clickable view, which is looked up once and then cast, stored and given a
    // listener.
    View view;
    target.ll_fixed_setting = Utils.findRequiredView(source, R.id.ll_fixed_setting, "field 'll_fixed_setting'");
    target.tem_title = Utils.findRequiredViewAsType(source, R.id.tem_title, "field 'tem_title'", TextView.class);
    target.tem_reference = Utils.findRequiredViewAsType(source, R.id.tem_reference, "field 'tem_reference'", TextView.class);
    target.ll_others_setting = Utils.findRequiredView(source, R.id.ll_others_setting, "field 'll_others_setting'");
    target.title_edit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'title_edit'", ClearEditText.class);
    target.alert_group = Utils.findRequiredViewAsType(source, R.id.alert_group, "field 'alert_group'", RadioGroup.class);
    target.tem_setting_bar = Utils.findRequiredViewAsType(source, R.id.tem_setting_bar, "field 'tem_setting_bar'", NodeView.class);
    // The error text names both the field and the method because this one lookup serves both
    // bindings.
    view = Utils.findRequiredView(source, R.id.tem_setting_down, "field 'tem_setting_down' and method 'tem_setting_down'");
    target.tem_setting_down = Utils.castView(view, R.id.tem_setting_down, "field 'tem_setting_down'", ImageView.class);
    viewTemSettingDown = view;
    // The debouncing base class forwards the click to doClick, which passes the clicked view to
    // the dialog's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tem_setting_down(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tem_setting_up, "field 'tem_setting_up' and method 'tem_setting_up'");
    target.tem_setting_up = Utils.castView(view, R.id.tem_setting_up, "field 'tem_setting_up'", ImageView.class);
    viewTemSettingUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tem_setting_up(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.preset_delete, "field 'preset_delete' and method 'preset_delete'");
    // Stored as a plain View with no cast, unlike the two image buttons above.
    target.preset_delete = view;
    viewPresetDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preset_delete(v);
      }
    });
    target.btn_layout = Utils.findRequiredView(source, R.id.btn_layout, "field 'btn_layout'");
    // Only a click method is bound for preset_done, so no dialog field is set and this binder's
    // field is the only reference to the view.
    view = Utils.findRequiredView(source, R.id.preset_done, "method 'preset_done'");
    viewPresetDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preset_done(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PresetTemperatureDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call fails the check above.
    this.target = null;

    target.ll_fixed_setting = null;
    target.tem_title = null;
    target.tem_reference = null;
    target.ll_others_setting = null;
    target.title_edit = null;
    target.alert_group = null;
    target.tem_setting_bar = null;
    target.tem_setting_down = null;
    target.tem_setting_up = null;
    target.preset_delete = null;
    target.btn_layout = null;

    // The anonymous listeners hold the dialog, so removing them stops these views from keeping it
    // reachable.
    viewTemSettingDown.setOnClickListener(null);
    viewTemSettingDown = null;
    viewTemSettingUp.setOnClickListener(null);
    viewTemSettingUp = null;
    viewPresetDelete.setOnClickListener(null);
    viewPresetDelete = null;
    viewPresetDone.setOnClickListener(null);
    viewPresetDone = null;
  }
}
