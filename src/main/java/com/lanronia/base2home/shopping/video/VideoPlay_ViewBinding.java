/*
 * ButterKnife binding for a VideoPlay control layer. The constructor looks up each required view
 * in the inflated root, casts it to the declared field type, stores it on the target, and wires
 * five clickable views to the target's handler methods. The views carrying listeners are also kept
 * here so unbind can detach them. unbind clears the target's fields and those listeners, and
 * throws if called a second time.
 */
package com.lanronia.base2home.shopping.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.SeekBarV1;
import com.zhy.android.percent.support.PercentLinearLayout;

public class VideoPlay_ViewBinding implements Unbinder {
  private VideoPlay target;

  private View closeView;

  private View errorHintView;

  private View controllerView;

  private View backgroundView;

  /**
   * The fullscreen view has no field on the target; this reference is the only one kept.
   */
  private View fullscreenView;

  @UiThread
  public VideoPlay_ViewBinding(final VideoPlay target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClickClose'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose(v);
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.error_hint, "field 'errorHint' and method 'onClickErrorHint'");
    target.errorHint = Utils.castView(view, R.id.error_hint, "field 'errorHint'", PercentLinearLayout.class);
    errorHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickErrorHint(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.controller, "field 'controller' and method 'onControllerClicked'");
    target.controller = Utils.castView(view, R.id.controller, "field 'controller'", ImageView.class);
    controllerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onControllerClicked(v);
      }
    });
    target.playedDuration = Utils.findRequiredViewAsType(source, R.id.played_duration, "field 'playedDuration'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBarV1.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.videoControllerContainer = Utils.findRequiredViewAsType(source, R.id.video_controller_container, "field 'videoControllerContainer'", PercentLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView' and method 'onBgcicked'");
    target.bgView = view;
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBgcicked(v);
      }
    });
    // Only the click is bound here; the description string is what Utils reports if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.fullscreen, "method 'onClickFullscreen'");
    fullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFullscreen(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlay target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.close = null;
    target.loading = null;
    target.errorHint = null;
    target.controller = null;
    target.playedDuration = null;
    target.seekBar = null;
    target.duration = null;
    target.videoControllerContainer = null;
    target.bgView = null;

    // Clearing each listener releases the anonymous class that holds the target, so the control
    // layer can be collected after release.
    closeView.setOnClickListener(null);
    closeView = null;
    errorHintView.setOnClickListener(null);
    errorHintView = null;
    controllerView.setOnClickListener(null);
    controllerView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;
    fullscreenView.setOnClickListener(null);
    fullscreenView = null;
  }
}
