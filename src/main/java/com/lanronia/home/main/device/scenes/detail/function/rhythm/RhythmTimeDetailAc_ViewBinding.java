/*
 * Binds the rhythm-time page's views to the activity's fields and routes its taps to the
 * activity's handlers. btn_ok and btn_delete are stored both as fields and as tap targets, and
 * tv_time, rv_device, line and delete are stored as fields only. tv_effect_hint, tv_time_label and
 * back get only click listeners. Every listener is a DebouncingOnClickListener that calls the
 * matching activity method. unbind clears the fields and detaches each listener, and a second call
 * throws.
 */
package com.lanronia.home.main.device.scenes.detail.function.rhythm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class RhythmTimeDetailAc_ViewBinding implements Unbinder {
  private RhythmTimeDetailAc target;

  /**
   * The view references below exist only so unbind can detach their listeners.
   */
  private View viewBtnOk;

  private View viewBtnDelete;

  private View viewBack;

  private View viewEffectHint;

  private View viewTimeLabel;

  @UiThread
  public RhythmTimeDetailAc_ViewBinding(final RhythmTimeDetailAc target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so a missing btn_ok id reports both uses.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClickSave'");
    // castView checks that the found view is an ImageView before it is assigned to the field.
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", ImageView.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClickDelete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", TextView.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.delete = Utils.findRequiredView(source, R.id.delete, "field 'delete'");
    // tv_effect_hint, tv_time_label and back are looked up only for their taps and are not stored
    // on the activity.
    view = Utils.findRequiredView(source, R.id.tv_effect_hint, "method 'onClickEffect'");
    viewEffectHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEffect();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_label, "method 'onClickTime'");
    viewTimeLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RhythmTimeDetailAc target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnDelete = null;
    target.tvTime = null;
    target.rvDevice = null;
    target.line = null;
    target.delete = null;

    // Each listener is detached before its reference is dropped, so a late tap cannot reach the
    // released activity.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewEffectHint.setOnClickListener(null);
    viewEffectHint = null;
    viewTimeLabel.setOnClickListener(null);
    viewTimeLabel = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
