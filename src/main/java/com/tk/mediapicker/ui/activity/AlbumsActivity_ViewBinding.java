/*
 * Binds AlbumsActivity's folder list to its field and sends cancel taps to its back method, then
 * undoes both in unbind. Construct it once per activity view; unbind may run only once.
 */
package com.tk.mediapicker.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tk.mediapicker.R;

/**
 * Wires the folder list and the cancel button of AlbumsActivity.
 */
public class AlbumsActivity_ViewBinding implements Unbinder {
  private AlbumsActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewCancel;

  @UiThread
  public AlbumsActivity_ViewBinding(final AlbumsActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws at bind time when the layout lacks the id.
    target.folderRecyclerview = Utils.findRequiredViewAsType(source, R.id.folder_recyclerview, "field 'folderRecyclerview'", RecyclerView.class);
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
    AlbumsActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderRecyclerview = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
