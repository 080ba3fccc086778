/*
 * Binds H6104VideoFragment's views from the inflated layout and wires its two section buttons to
 * its click methods through ButterKnife's debouncing listener. The constructor fills the
 * fragment's fields and keeps the clicked views. unbind must then run once to null those fields
 * and detach the listeners.
 */
package com.solritor.lightbelt.adjust.submode.video;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.ISeekBar;
import com.solritor.lightbelt.R;

public class H6104VideoFragment_ViewBinding implements Unbinder {
  private H6104VideoFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View viewColorPart;

  private View viewColorWhole;

  @UiThread
  public H6104VideoFragment_ViewBinding(final H6104VideoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and its message names the field and
    // method.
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
    // The seek bar has no click handler, so no view reference is kept for it.
    target.sensitivitySeekBar = Utils.findRequiredViewAsType(source, R.id.sensitivity_seek_bar, "field 'sensitivitySeekBar'", ISeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    H6104VideoFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPowerColorPart = null;
    target.videoPowerColorWhole = null;
    target.sensitivitySeekBar = null;

    // Removing the listeners drops the views' references back to the fragment.
    viewColorPart.setOnClickListener(null);
    viewColorPart = null;
    viewColorWhole.setOnClickListener(null);
    viewColorWhole = null;
  }
}
