/*
 * Fills the annotated view fields of ViewDiyColorEditV1 and sends debounced clicks on four views
 * to its handlers. The gradual switch goes to onClickGradual, the save text to onClickSaveColor,
 * the smart-color container to onClickPicPickColor and the hint view to onClickColorHint. Each
 * view is looked up under source, so a layout missing any of these ids fails in the constructor.
 * unbind reverses this once: it nulls the target's four fields and removes every listener, and a
 * second call throws.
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

public class ViewDiyColorEditV1_ViewBinding implements Unbinder {
  private ViewDiyColorEditV1 target;

  private View viewGradual;

  private View viewSmartColor;

  private View viewSaveColor;

  private View viewColorHint;

  @UiThread
  public ViewDiyColorEditV1_ViewBinding(final ViewDiyColorEditV1 target, View source) {
    this.target = target;

    View view;
    // gradualChangeController gets a field but no click handler, so its view is not kept for
    // unbinding.
    target.gradualChangeController = Utils.findRequiredViewAsType(source, R.id.gradual_change_controller, "field 'gradualChangeController'", PercentRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_gradual_change, "field 'ivGradual' and method 'onClickGradual'");
    // One view serves as both the ivGradual field and a click source, so a single lookup is cast
    // and reused.
    target.ivGradual = Utils.castView(view, R.id.iv_gradual_change, "field 'ivGradual'", ImageView.class);
    viewGradual = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGradual();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_color, "field 'tvSaveColor' and method 'onClickSaveColor'");
    target.tvSaveColor = Utils.castView(view, R.id.tv_save_color, "field 'tvSaveColor'", TextView.class);
    viewSaveColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveColor();
      }
    });
    // smartColor is stored as a plain View, so unlike the fields above it needs no cast.
    view = Utils.findRequiredView(source, R.id.smart_color_container, "field 'smartColor' and method 'onClickPicPickColor'");
    target.smartColor = view;
    viewSmartColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPicPickColor();
      }
    });
    // smart_color_hint has a handler but no field on the target.
    view = Utils.findRequiredView(source, R.id.smart_color_hint, "method 'onClickColorHint'");
    viewColorHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickColorHint();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the target's fields be cleared after the binding's own reference is
    // gone.
    ViewDiyColorEditV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gradualChangeController = null;
    target.ivGradual = null;
    target.tvSaveColor = null;
    target.smartColor = null;

    viewGradual.setOnClickListener(null);
    viewGradual = null;
    viewSaveColor.setOnClickListener(null);
    viewSaveColor = null;
    viewSmartColor.setOnClickListener(null);
    viewSmartColor = null;
    viewColorHint.setOnClickListener(null);
    viewColorHint = null;
  }
}
