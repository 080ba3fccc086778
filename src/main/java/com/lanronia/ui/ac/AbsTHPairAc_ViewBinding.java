/*
 * Connects AbsTHPairAc's annotated fields and click handlers to views found under a source view,
 * and undoes that in unbind. The constructor looks up every view as required, casting where a
 * specific type is declared. It keeps the rebind and back views so unbind can later detach their
 * listeners.
 */
package com.lanronia.ui.ac;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsTHPairAc_ViewBinding implements Unbinder {
  private AbsTHPairAc target;

  private View rebindView;

  private View backView;

  @UiThread
  public AbsTHPairAc_ViewBinding(final AbsTHPairAc target, View source) {
    this.target = target;

    View view;
    target.pairContainer = Utils.findRequiredView(source, R.id.pair_container, "field 'pairContainer'");
    target.bindFailContainer = Utils.findRequiredView(source, R.id.bind_fail_container, "field 'bindFailContainer'");
    target.bluetoothUnableContainer = Utils.findRequiredView(source, R.id.bluetooth_unable_container, "field 'bluetoothUnableContainer'");
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconIv'", ImageView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsTv'", TextView.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hintTv'", TextView.class);
    // One lookup serves both the rebindTv field and its click handler, so the same view is cast
    // and also given a listener.
    view = Utils.findRequiredView(source, R.id.rebind, "field 'rebindTv' and method 'onClickBtnRebind'");
    target.rebindTv = Utils.castView(view, R.id.rebind, "field 'rebindTv'", TextView.class);
    rebindView = view;
    // Clicks pass through Butter Knife's debouncing listener before reaching the activity's own
    // ClickUtil check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnRebind();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBtnBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsTHPairAc target = this.target;
    // A second unbind throws rather than passing silently, since target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.pairContainer = null;
    target.bindFailContainer = null;
    target.bluetoothUnableContainer = null;
    target.iconIv = null;
    target.tipsTv = null;
    target.hintTv = null;
    target.rebindTv = null;

    // Removing the listeners stops the views from calling back into an activity whose fields are
    // now null.
    rebindView.setOnClickListener(null);
    rebindView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
