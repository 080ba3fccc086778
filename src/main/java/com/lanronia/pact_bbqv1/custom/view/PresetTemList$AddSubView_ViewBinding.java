/*
 * Connects the add item's bg view to PresetTemList.AddSubView.onClickAdd; unbind later detaches
 * that listener and drops both references.
 */
package com.lanronia.pact_bbqv1.custom.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_bbqv1.R;

public class PresetTemList$AddSubView_ViewBinding implements Unbinder {
  private PresetTemList.AddSubView target;

  private View bgView;

  @UiThread
  public PresetTemList$AddSubView_ViewBinding(PresetTemList.AddSubView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming onClickAdd if the inflated layout has no bg
    // view.
    view = Utils.findRequiredView(source, R.id.bg, "method 'onClickAdd'");
    bgView = view;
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
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    bgView.setOnClickListener(null);
    bgView = null;
  }
}
