/*
 * Fills BottomMore's progress bar and text fields from a layout and clears them again on unbind.
 * The lookups go through ButterKnife's required-view helpers, which throw if either id is absent
 * or of another type.
 */
package com.lanronia.base2home.community;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class BottomMore_ViewBinding implements Unbinder {
  private BottomMore target;

  @UiThread
  public BottomMore_ViewBinding(BottomMore target, View source) {
    this.target = target;

    target.nextPagePd = Utils.findRequiredViewAsType(source, R.id.next_page_pb, "field 'nextPagePd'", ProgressBar.class);
    target.nextPageDes = Utils.findRequiredViewAsType(source, R.id.next_page_des, "field 'nextPageDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomMore target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextPagePd = null;
    target.nextPageDes = null;
  }
}
