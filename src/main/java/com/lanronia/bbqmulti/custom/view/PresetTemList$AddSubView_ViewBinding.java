/*
 * ButterKnife binding for the add child: it finds the required view with id bg in the source view
 * and sets a debounced click listener on it that calls onClickAdd on the target. unbind may run
 * only once; it drops the target and removes the listener so the view no longer calls back into
 * it.
 */
package com.lanronia.bbqmulti.custom.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.bbqmulti.R;

public class PresetTemList$AddSubView_ViewBinding implements Unbinder {
  private PresetTemList.AddSubView target;

  private View viewBg;

  @UiThread
  public PresetTemList$AddSubView_ViewBinding(PresetTemList.AddSubView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bg, "method 'onClickAdd'");
    viewBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBg.setOnClickListener(null);
    viewBg = null;
  }
}
