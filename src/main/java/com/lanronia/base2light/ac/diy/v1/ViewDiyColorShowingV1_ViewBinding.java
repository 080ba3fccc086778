/*
 * Wires ViewDiyColorShowingV1's label, gradual controller, gradual icon and save button from its
 * layout. Save clicks are routed to onClickSaveColor through a DebouncingOnClickListener. The save
 * view is kept in a field so that unbind can detach its listener. Unbind nulls every bound field
 * and throws if called a second time.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiyColorShowingV1_ViewBinding implements Unbinder {
  private ViewDiyColorShowingV1 target;

  private View view;

  @UiThread
  public ViewDiyColorShowingV1_ViewBinding(ViewDiyColorShowingV1 target, View source) {
    this.target = target;

    View view;
    target.diyColor = Utils.findRequiredViewAsType(source, R.id.diy_color_label, "field 'diyColor'", TextView.class);
    target.gradualController = Utils.findRequiredViewAsType(source, R.id.gradual_change_controller, "field 'gradualController'", PercentRelativeLayout.class);
    target.ivGradualChange = Utils.findRequiredViewAsType(source, R.id.iv_gradual_change, "field 'ivGradualChange'", ImageView.class);
    // The save button is looked up once and used both as the tvSaveColor field and as the click
    // source; castView fails if that view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_save_color, "field 'tvSaveColor' and method 'onClickSaveColor'");
    target.tvSaveColor = Utils.castView(view, R.id.tv_save_color, "field 'tvSaveColor'", TextView.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveColor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewDiyColorShowingV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diyColor = null;
    target.gradualController = null;
    target.ivGradualChange = null;
    target.tvSaveColor = null;

    // Detaching the listener means the view no longer holds the handler, so later clicks no longer
    // reach onClickSaveColor.
    view.setOnClickListener(null);
    view = null;
  }
}
