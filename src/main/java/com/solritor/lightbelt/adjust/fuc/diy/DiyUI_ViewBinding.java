/*
 * Binds DiyUI's name text and routes clicks on its label to onClickDiy through a debouncing
 * listener; unbind clears the field and the listener, and fails on a second call.
 */
package com.solritor.lightbelt.adjust.fuc.diy;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class DiyUI_ViewBinding implements Unbinder {
  private DiyUI target;

  private View diyLabel;

  @UiThread
  public DiyUI_ViewBinding(final DiyUI target, View source) {
    this.target = target;

    target.diyName = Utils.findRequiredViewAsType(source, R.id.adjust_diy_name, "field 'diyName'", TextView.class);
    diyLabel = Utils.findRequiredView(source, R.id.adjust_diy_label, "method 'onClickDiy'");
    // The debouncing listener drops extra clicks that arrive before it re-enables itself on the
    // main thread.
    diyLabel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDiy(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiyUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views makes any further unbind hit the check above.
    this.target = null;

    target.diyName = null;

    diyLabel.setOnClickListener(null);
    diyLabel = null;
  }
}
