/*
 * Binds an EditDialog to its layout. The label and edit views go into the dialog's fields, and
 * clicks on del_done and del_cancel call onClickDone and onClickCancel with the clicked view. Both
 * clickable views are kept so that unbind can detach their listeners. unbind clears everything and
 * throws an IllegalStateException if it is called again.
 */
package com.solritor.lightbelt.adjust.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class EditDialog_ViewBinding implements Unbinder {
  private EditDialog target;

  private View viewDone;

  private View viewCancel;

  @UiThread
  public EditDialog_ViewBinding(final EditDialog target, View source) {
    this.target = target;

    View view;
    target.label = Utils.findRequiredViewAsType(source, R.id.del_label, "field 'label'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.del_edit, "field 'edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.del_done, "method 'onClickDone'");
    viewDone = view;
    // DebouncingOnClickListener ignores a fast repeat click, so a double tap on done does not save
    // and announce the name twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_cancel, "method 'onClickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.edit = null;

    viewDone.setOnClickListener(null);
    viewDone = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
