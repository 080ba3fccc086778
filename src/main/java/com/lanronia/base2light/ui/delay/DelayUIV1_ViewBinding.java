/*
 * Connects DelayUIV1 to its inflated layout. The constructor looks up the countdown TextView and
 * the delay container, failing if either id is missing, and routes container clicks through a
 * debouncing listener to onClickDelayContaienr. unbind releases the field and the listener.
 */
package com.lanronia.base2light.ui.delay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class DelayUIV1_ViewBinding implements Unbinder {
  private DelayUIV1 target;

  private View clickView;

  @UiThread
  public DelayUIV1_ViewBinding(DelayUIV1 target, View source) {
    this.target = target;

    target.delayCountdownShowingTv = Utils.findRequiredViewAsType(source, R.id.delay_countdown_showing, "field 'delayCountdownShowingTv'", TextView.class);
    clickView = Utils.findRequiredView(source, R.id.delay_new_container, "method 'onClickDelayContaienr'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickDelayContaienr();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DelayUIV1 target = this.target;
    // Nulling target right after this check makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delayCountdownShowingTv = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
