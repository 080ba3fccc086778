/*
 * ButterKnife binding for TimerTextView, created from setupView's ButterKnife.bind call. It finds
 * the six digit ImageViews by id in the inflated layout and stores them in the view's fields;
 * unbind sets each of them back to null.
 */
package com.lanronia.bbqmulti.custom.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.bbqmulti.R;

public class TimerTextView_ViewBinding implements Unbinder {
  private TimerTextView target;

  @UiThread
  public TimerTextView_ViewBinding(TimerTextView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not an ImageView, so the layout must
    // provide all six.
    target.hours1 = Utils.findRequiredViewAsType(source, R.id.hours1, "field 'hours1'", ImageView.class);
    target.hours2 = Utils.findRequiredViewAsType(source, R.id.hours2, "field 'hours2'", ImageView.class);
    target.minutes1 = Utils.findRequiredViewAsType(source, R.id.minutes1, "field 'minutes1'", ImageView.class);
    target.minutes2 = Utils.findRequiredViewAsType(source, R.id.minutes2, "field 'minutes2'", ImageView.class);
    target.seconds1 = Utils.findRequiredViewAsType(source, R.id.seconds1, "field 'seconds1'", ImageView.class);
    target.seconds2 = Utils.findRequiredViewAsType(source, R.id.seconds2, "field 'seconds2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerTextView target = this.target;
    // Unbinding twice throws, because the first call sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hours1 = null;
    target.hours2 = null;
    target.minutes1 = null;
    target.minutes2 = null;
    target.seconds1 = null;
    target.seconds2 = null;
  }
}
