/*
 * Looks up WebActivity's views by id in the source view and assigns them to its bound fields. It
 * also wires the img_share and aul_back clicks to onShareClick and onClick through debouncing
 * listeners. unbind reverses all of this and may run only once.
 */
package com.lanronia.base2home.h5;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View viewImgShare;

  private View viewAulBack;

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    target.aul_label = Utils.findRequiredViewAsType(source, R.id.aul_label, "field 'aul_label'", TextView.class);
    target.webH5 = Utils.findRequiredViewAsType(source, R.id.web_h5, "field 'webH5'", LanroniaWebView.class);
    // img_share is both a bound field and a click source, so it is kept in viewImgShare so that
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onShareClick'");
    target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
    viewImgShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick(p0);
      }
    });
    target.fullVideoPlayerContainer = Utils.findRequiredViewAsType(source, R.id.full_video_player_container, "field 'fullVideoPlayerContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.aul_back, "method 'onClick'");
    viewAulBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aul_label = null;
    target.webH5 = null;
    target.imgShare = null;
    target.fullVideoPlayerContainer = null;

    viewImgShare.setOnClickListener(null);
    viewImgShare = null;
    viewAulBack.setOnClickListener(null);
    viewAulBack = null;
  }
}
