/*
 * Wires AlbumPhotosActivityV1 to its layout in the ButterKnife style. The constructor finds the
 * title, the done button and the grid by id, stores them in the activity's fields, and attaches
 * debounced click listeners that call done or back. unbind reverses this once by clearing the
 * activity's view fields and the listeners, and a second call throws.
 */
package com.tk.mediapicker.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AlbumPhotosActivityV1_ViewBinding implements Unbinder {
  private AlbumPhotosActivityV1 target;

  private View viewDone;

  private View viewBack;

  private View viewCancel;

  @UiThread
  public AlbumPhotosActivityV1_ViewBinding(final AlbumPhotosActivityV1 target, View source) {
    this.target = target;

    View view;
    target.bar_title = Utils.findRequiredViewAsType(source, R.id.csa_title, "field 'bar_title'", TextView.class);
    // findRequiredView throws if the id is missing from the layout, and its message names the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btn_done' and method 'done'");
    target.btn_done = Utils.castView(view, R.id.btn_done, "field 'btn_done'", TextView.class);
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.done(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.photo_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
    // Back and cancel share one handler, and back(View) tells them apart by id.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'back'");
    viewCancel = view;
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
    AlbumPhotosActivityV1 target = this.target;
    // Clearing target first makes a repeated unbind fail instead of acting on views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar_title = null;
    target.btn_done = null;
    target.recyclerView = null;

    viewDone.setOnClickListener(null);
    viewDone = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
