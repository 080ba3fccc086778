/*
 * Connects AlbumPhotosActivity's views and click handlers to a layout root. The constructor looks
 * up the title, the done button and the grid, and wires done, back and cancel to the activity's
 * done and back methods through debouncing listeners. unbind reverses this once, clearing the
 * activity's view fields and the listeners; a second call throws.
 */
package com.tk.mediapicker.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tk.mediapicker.R;

public class AlbumPhotosActivity_ViewBinding implements Unbinder {
  private AlbumPhotosActivity target;

  /**
   * These views are kept only so unbind can remove their listeners.
   */
  private View doneView;

  private View backView;

  private View cancelView;

  @UiThread
  public AlbumPhotosActivity_ViewBinding(final AlbumPhotosActivity target, View source) {
    this.target = target;

    View view;
    target.bar_title = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'bar_title'", TextView.class);
    // btn_done is both a bound field and a click target, so it is found as a plain View first and
    // then cast to TextView.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btn_done' and method 'done'");
    target.btn_done = Utils.castView(view, R.id.btn_done, "field 'btn_done'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.done(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.photo_list, "field 'recyclerView'", RecyclerView.class);
    // back and cancel both route to back(View), which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'back'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so its view fields can still be
    // reset below.
    AlbumPhotosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar_title = null;
    target.btn_done = null;
    target.recyclerView = null;

    doneView.setOnClickListener(null);
    doneView = null;
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
