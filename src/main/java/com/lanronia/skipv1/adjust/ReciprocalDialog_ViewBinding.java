package com.lanronia.skipv1.adjust;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.skipv1.R;

/**
 * Binds the count input and hint as fields. The cancel and ok buttons are wired for clicks only
 * and have no field on the target.
 */
public class ReciprocalDialog_ViewBinding implements Unbinder {
  private ReciprocalDialog target;

  private View cancelView;
  private View okView;

  @UiThread
  public ReciprocalDialog_ViewBinding(ReciprocalDialog target, View source) {
    this.target = target;

    View view;
    target.editSkipPcs = Utils.findRequiredViewAsType(source, R.id.edit_skip_pcs, "field 'editSkipPcs'", ClearEditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pop_cancel, "method 'onBtnPopCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPopCancelClicked();
      }
    });
    // The ok button is routed to onBtnPopStartClicked.
    view = Utils.findRequiredView(source, R.id.btn_pop_ok, "method 'onBtnPopStartClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPopStartClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReciprocalDialog target = this.target;
    // A second unbind() throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSkipPcs = null;
    target.tvHint = null;

    // Listeners are detached so the buttons no longer call into the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
