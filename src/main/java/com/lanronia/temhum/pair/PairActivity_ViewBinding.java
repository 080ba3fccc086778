/*
 * Connects PairActivity's view fields and its two click handlers to the views under the given
 * root, and undoes this on unbind. The rebind and back views get debouncing listeners that call
 * onClickRefresh and onClickBack.
 */
package com.lanronia.temhum.pair;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.temhum.R;

public class PairActivity_ViewBinding implements Unbinder {
  private PairActivity target;

  private View rebindView;

  private View backView;

  /**
   * Each Utils lookup throws if the id is absent from source; the quoted text names the field or
   * method for the error message.
   */
  @UiThread
  public PairActivity_ViewBinding(final PairActivity target, View source) {
    this.target = target;

    View view;
    target.pairContainer = Utils.findRequiredView(source, R.id.pair_container, "field 'pairContainer'");
    target.bindFailContainer = Utils.findRequiredView(source, R.id.bind_fail_container, "field 'bindFailContainer'");
    target.bluetoothUnableContainer = Utils.findRequiredView(source, R.id.bluetooth_unable_container, "field 'bluetoothUnableContainer'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconIv'", ImageView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsTv'", TextView.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hintTv'", TextView.class);
    // The rebind view serves as both the rebindTv field and a click target, so it is looked up
    // once and kept in rebindView for unbind.
    view = Utils.findRequiredView(source, R.id.rebind, "field 'rebindTv' and method 'onClickRefresh'");
    target.rebindTv = Utils.castView(view, R.id.rebind, "field 'rebindTv'", TextView.class);
    rebindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRefresh(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack(clickedView);
      }
    });
  }

  /**
   * A second call throws because target is cleared the first time. Fields and listeners are set to
   * null so the views no longer reach the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    PairActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pairContainer = null;
    target.bindFailContainer = null;
    target.bluetoothUnableContainer = null;
    target.titleTv = null;
    target.iconIv = null;
    target.tipsTv = null;
    target.hintTv = null;
    target.rebindTv = null;

    rebindView.setOnClickListener(null);
    rebindView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
