/*
 * Connects a ComplexChooseMixtureModeDialog to its layout: the constructor puts the list and
 * rg_effect views into the dialog's fields and sends clicks on cancel and confirm to onClickCancel
 * and onClickConfirm, and unbind undoes all of it. Both clickable views are kept in fields so that
 * unbind can detach their listeners.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class ComplexChooseMixtureModeDialog_ViewBinding implements Unbinder {
  private ComplexChooseMixtureModeDialog target;

  /**
   * Kept only so unbind can remove the click listener, because the dialog has no field for this
   * view.
   */
  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public ComplexChooseMixtureModeDialog_ViewBinding(final ComplexChooseMixtureModeDialog target,
      View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.rgEffect = Utils.findRequiredViewAsType(source, R.id.rg_effect, "field 'rgEffect'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClickCancel'");
    viewCancel = view;
    // DebouncingOnClickListener ignores a fast repeat click, so a double tap calls onClickCancel
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClickConfirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplexChooseMixtureModeDialog target = this.target;
    // A second unbind fails here rather than calling setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.rgEffect = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
