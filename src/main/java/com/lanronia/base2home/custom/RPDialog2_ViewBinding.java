/*
 * Binds the cancel TextView on top of the views the parent binding already wires, and routes
 * debounced clicks on it to onClickCancel with the clicked view. unbind clears this class's cancel
 * field and listener, then hands over to the parent so its views are released too.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class RPDialog2_ViewBinding extends RPDialog_ViewBinding {
  private RPDialog2 target;

  private View cancelView;

  @UiThread
  public RPDialog2_ViewBinding(RPDialog2 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.cancel = Utils.castView(view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClickCancel'"), R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
  }

  @Override
  public void unbind() {
    RPDialog2 target = this.target;
    // Each binding may be unbound once; a second call throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;

    cancelView.setOnClickListener(null);
    cancelView = null;

    // Runs last, after this subclass's own references are cleared, so the parent's fields and
    // listener are released in the same call.
    super.unbind();
  }
}
