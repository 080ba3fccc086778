/*
 * Wires DelayCloseUI to its layout with ButterKnife: the constructor fills delayCloseLeft and
 * routes clicks on the label to onClickDelayClose, and unbind undoes both and may run only once.
 */
package com.solritor.lightbelt.adjust.fuc.delay;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class DelayCloseUI_ViewBinding implements Unbinder {
  private DelayCloseUI target;

  private View delayCloseLabel;

  @UiThread
  public DelayCloseUI_ViewBinding(final DelayCloseUI target, View source) {
    this.target = target;

    target.delayCloseLeft = Utils.findRequiredViewAsType(source, R.id.adjust_delay_close_left, "field 'delayCloseLeft'", TextView.class);
    // Kept as a field only so its listener can be removed in unbind; a missing view makes the
    // lookup throw with the given description.
    delayCloseLabel = Utils.findRequiredView(source, R.id.adjust_delay_close_label, "method 'onClickDelayClose'");
    delayCloseLabel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelayClose(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DelayCloseUI target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delayCloseLeft = null;

    delayCloseLabel.setOnClickListener(null);
    delayCloseLabel = null;
  }
}
