/*
 * Wires MultiEffectDialog's icon, title and grid fields to views in its layout and routes taps on
 * the close icon to onClickClose; unbind reverses both.
 */
package com.lanronia.base2light.ac.effect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class MultiEffectDialog_ViewBinding implements Unbinder {
  private MultiEffectDialog target;

  private View viewIvClose;

  @UiThread
  public MultiEffectDialog_ViewBinding(final MultiEffectDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field or method, if the id is missing or the view has another
    // type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    viewIvClose = view;
    // DebouncingOnClickListener drops rapid repeat clicks before onClickClose applies its own
    // rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiEffectDialog target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.rvData = null;

    // Removing the click listener stops the close view from holding the dialog through the
    // callback.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
