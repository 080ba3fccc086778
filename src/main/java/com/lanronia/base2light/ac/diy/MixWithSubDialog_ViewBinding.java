/*
 * Connects a MixWithSubDialog to its content view. The constructor finds the list, the segmented
 * background, the button row and the two buttons by id and stores them in the dialog's fields. It
 * then routes clicks on cancel and done to onClickCancel and onClickConfirm through debouncing
 * listeners. unbind reverses all of this once, nulling the fields and detaching both click
 * listeners.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.SpiltBgView;

public class MixWithSubDialog_ViewBinding implements Unbinder {
  private MixWithSubDialog target;

  private View cancelView;

  private View doneView;

  @UiThread
  public MixWithSubDialog_ViewBinding(MixWithSubDialog target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.rgEffectbg = Utils.findRequiredViewAsType(source, R.id.rg_effect_bg, "field 'rgEffectbg'", SpiltBgView.class);
    target.effectRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_effect, "field 'effectRadioGroup'", LinearLayout.class);
    // The cancel view is kept in cancelView so unbind can remove its listener later; if the view
    // is missing, the lookup throws with a message naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancelTv' and method 'onClickCancel'");
    target.btnCancelTv = Utils.castView(view, R.id.btn_cancel, "field 'btnCancelTv'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not run onClickCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDoneTv' and method 'onClickConfirm'");
    target.btnDoneTv = Utils.castView(view, R.id.btn_done, "field 'btnDoneTv'", TextView.class);
    doneView = view;
    // Same debounced routing for done, so a double tap cannot call onClickConfirm twice in a row.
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
    MixWithSubDialog target = this.target;
    // Nulling target before the clearing makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.rgEffectbg = null;
    target.effectRadioGroup = null;
    target.btnCancelTv = null;
    target.btnDoneTv = null;

    // Detaching the listeners stops a late click from calling into a dialog whose fields are
    // already null.
    cancelView.setOnClickListener(null);
    cancelView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
