/*
 * Binds the report-reason dialog's layout to its fields and click handlers. The constructor looks
 * up each view by id in source and stores the edit box, the done button and the four reason
 * TextViews on the target. It gives each clickable view a DebouncingOnClickListener that forwards
 * the tap to a target method. It keeps those views in fields so unbind can detach the listeners
 * later. unbind is meant to run once after construction: it nulls the target's fields and every
 * listener, and a second call throws IllegalStateException.
 */
package com.lanronia.base2home.community.post;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ReportReasonDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterward marks the bindings cleared. The listeners capture the final
   * constructor parameter, not this field.
   */
  private ReportReasonDialog target;

  private View doneView;

  private View reason1View;

  private View reason2View;

  private View reason3View;

  private View reason4View;

  private View cancelView;

  private View dialogView;

  @UiThread
  public ReportReasonDialog_ViewBinding(final ReportReasonDialog target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing or the view has the wrong type; the
    // quoted text names the field or method in that error message.
    target.editReason = Utils.findRequiredViewAsType(source, R.id.edit_reason, "field 'editReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'tvDone' and method 'onDoneClicked'");
    target.tvDone = Utils.castView(view, R.id.btn_done, "field 'tvDone'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked();
      }
    });
    // All four reason views call the same onReason1Clicked handler with the tapped view cast to
    // TextView, so the handler tells them apart only by its argument.
    view = Utils.findRequiredView(source, R.id.reason_1, "method 'onReason1Clicked'");
    reason1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReason1Clicked(Utils.castParam(p0, "doClick", 0, "onReason1Clicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.reason_2, "method 'onReason1Clicked'");
    reason2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReason1Clicked(Utils.castParam(p0, "doClick", 0, "onReason1Clicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.reason_3, "method 'onReason1Clicked'");
    reason3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReason1Clicked(Utils.castParam(p0, "doClick", 0, "onReason1Clicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.reason_4, "method 'onReason1Clicked'");
    reason4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReason1Clicked(Utils.castParam(p0, "doClick", 0, "onReason1Clicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    // A tap on the dialog's root view goes to onDialogClicked with that view passed through
    // unchanged.
    view = Utils.findRequiredView(source, R.id.report_dialog, "method 'onDialogClicked'");
    dialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialogClicked(p0);
      }
    });
    // reasonList holds reason_1 to reason_4 in that order. Each lookup is required and throws
    // rather than returning null, so the filtered list always has four entries.
    target.reasonList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.reason_1, "field 'reasonList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.reason_2, "field 'reasonList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.reason_3, "field 'reasonList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.reason_4, "field 'reasonList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportReasonDialog target = this.target;
    // A second unbind hits this check because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editReason = null;
    target.tvDone = null;
    target.reasonList = null;

    // Clearing each listener drops the anonymous class that holds the dialog, and nulling the
    // field drops the view itself.
    doneView.setOnClickListener(null);
    doneView = null;
    reason1View.setOnClickListener(null);
    reason1View = null;
    reason2View.setOnClickListener(null);
    reason2View = null;
    reason3View.setOnClickListener(null);
    reason3View = null;
    reason4View.setOnClickListener(null);
    reason4View = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
  }
}
