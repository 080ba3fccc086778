/*
 * Binds VideoFragment's views from the inflated layout and routes four buttons to its click
 * methods through ButterKnife's debouncing listener. Part and whole are both fields and click
 * targets, the container is a field only, and the power and soft buttons are click targets only.
 * The constructor does all lookups at once. unbind then runs once to null the fields and detach
 * every listener.
 */
package com.solritor.lightbelt.adjust.submode.video;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  /**
   * Each stored view is kept only so unbind can detach its listener.
   */
  private View viewColorPart;

  private View viewColorWhole;

  /**
   * No fragment field points at the power or soft button, so these references are the only way to
   * reach them in unbind.
   */
  private View viewModelPower;

  private View viewModelSoft;

  @UiThread
  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and its message names the
    // field and method bound to it.
    view = Utils.findRequiredView(source, R.id.mvl_model_color_part_icon, "field 'videoPowerColorPart' and method 'onClickVideoColorPart'");
    target.videoPowerColorPart = Utils.castView(view, R.id.mvl_model_color_part_icon, "field 'videoPowerColorPart'", ImageView.class);
    viewColorPart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoColorPart(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mvl_model_color_whole_icon, "field 'videoPowerColorWhole' and method 'onClickVideoColorWhole'");
    target.videoPowerColorWhole = Utils.castView(view, R.id.mvl_model_color_whole_icon, "field 'videoPowerColorWhole'", ImageView.class);
    viewColorWhole = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoColorWhole(v);
      }
    });
    // Looked up for the field only; it gets no click listener.
    target.videoModelColorIconContainer = Utils.findRequiredView(source, R.id.mvl_model_color_icon_container, "field 'videoModelColorIconContainer'");
    view = Utils.findRequiredView(source, R.id.mvl_model_power_icon, "method 'onClickVideoModelPower'");
    viewModelPower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoModelPower(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mvl_model_soft_icon, "method 'onClickVideoModelSoft'");
    viewModelSoft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoModelSoft(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    // Throws on a second call, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPowerColorPart = null;
    target.videoPowerColorWhole = null;
    target.videoModelColorIconContainer = null;

    // All four listeners are removed so the views no longer reach the fragment.
    viewColorPart.setOnClickListener(null);
    viewColorPart = null;
    viewColorWhole.setOnClickListener(null);
    viewColorWhole = null;
    viewModelPower.setOnClickListener(null);
    viewModelPower = null;
    viewModelSoft.setOnClickListener(null);
    viewModelSoft = null;
  }
}
