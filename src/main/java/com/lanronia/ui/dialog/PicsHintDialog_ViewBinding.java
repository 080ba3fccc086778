/*
 * Binds PicsHintDialog's guide image and description views from the layout and sends taps on
 * rl_view to onClickView. unbind clears those fields and the listener, and it throws if it is
 * called a second time.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class PicsHintDialog_ViewBinding implements Unbinder {
  private PicsHintDialog target;

  private View rlView;

  @UiThread
  public PicsHintDialog_ViewBinding(PicsHintDialog target, View source) {
    this.target = target;

    View view;
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.img_guide, "field 'ivGuide'", ImageView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.iv_des, "field 'tvDes'", TextView.class);
    // rl_view has no field on the target, and this class keeps it only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_view, "method 'onClickView'");
    rlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickView takes no argument, so the clicked view p0 is dropped.
        target.onClickView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicsHintDialog target = this.target;
    // Clearing target first makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGuide = null;
    target.tvDes = null;

    rlView.setOnClickListener(null);
    rlView = null;
  }
}
