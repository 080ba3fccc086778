/*
 * Connects a ViewDiyEffectEdit to its layout by sending debounced clicks on the diy_effect view to
 * onClickDiyEffect; no fields are bound. unbind removes that listener and may run only once, since
 * a second call finds target null and throws.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyEffectEdit_ViewBinding implements Unbinder {
  private ViewDiyEffectEdit target;

  private View diyEffectView;

  @UiThread
  public ViewDiyEffectEdit_ViewBinding(final ViewDiyEffectEdit target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.diy_effect, "method 'onClickDiyEffect'");
    diyEffectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDiyEffect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyEffectEdit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener releases the callback, which captures the view.
    diyEffectView.setOnClickListener(null);
    diyEffectView = null;
  }
}
