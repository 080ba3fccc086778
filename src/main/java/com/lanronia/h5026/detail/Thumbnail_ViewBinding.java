/*
 * Wires Thumbnail's views from an inflated layout: it finds the required FrameLayout and ImageView
 * by id, assigns them to the target's fields and attaches a debouncing click listener that calls
 * onClickThumbnail. unbind reverses this by clearing the fields and the listener, and a second
 * call throws because the target reference is already null.
 */
package com.lanronia.h5026.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h5026.R;

public class Thumbnail_ViewBinding implements Unbinder {
  private Thumbnail target;

  private View thumbnailView;

  @UiThread
  public Thumbnail_ViewBinding(final Thumbnail target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has the wrong type, so a layout
    // missing either view fails at bind time.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.thumbnail, "field 'thumbnail' and method 'onClickThumbnail'");
    target.thumbnail = Utils.castView(view, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    thumbnailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickThumbnail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Thumbnail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.thumbnail = null;

    thumbnailView.setOnClickListener(null);
    thumbnailView = null;
  }
}
