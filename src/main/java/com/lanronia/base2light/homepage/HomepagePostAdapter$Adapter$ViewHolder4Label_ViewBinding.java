/*
 * Connects a label chip row to its TextView field and sends taps on that view to the holder's
 * onClickChangeLabel through a debounced listener. The constructor does both steps with a single
 * lookup. unbind undoes both steps, and a second call throws IllegalStateException.
 */
package com.lanronia.base2light.homepage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class HomepagePostAdapter$Adapter$ViewHolder4Label_ViewBinding implements Unbinder {
  private HomepagePostAdapter.Adapter.ViewHolder4Label target;

  /**
   * This is the same view as labelShowingTv. It is kept here so unbind can still detach the
   * listener after the target has been released.
   */
  private View labelShowingView;

  @UiThread
  public HomepagePostAdapter$Adapter$ViewHolder4Label_ViewBinding(final HomepagePostAdapter.Adapter.ViewHolder4Label target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. The message names both, so an error
    // about a missing view points to each use.
    view = Utils.findRequiredView(source, R.id.label_showing_tv, "field 'labelShowingTv' and method 'onClickChangeLabel'");
    target.labelShowingTv = Utils.castView(view, R.id.label_showing_tv, "field 'labelShowingTv'", TextView.class);
    labelShowingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeLabel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepagePostAdapter.Adapter.ViewHolder4Label target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelShowingTv = null;

    // Removing the listener drops the anonymous class's reference to the holder, so the view no
    // longer keeps the holder reachable.
    labelShowingView.setOnClickListener(null);
    labelShowingView = null;
  }
}
