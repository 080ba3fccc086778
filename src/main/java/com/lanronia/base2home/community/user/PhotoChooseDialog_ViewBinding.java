/*
 * Binds the photo dialog's three required buttons to onClickTakePhoto, onClickAlbum and
 * onClickCancel through debounced listeners. No dialog fields are set. unbind only detaches the
 * listeners and drops the views, and it throws if called twice.
 */
package com.lanronia.base2home.community.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

/**
 * Wires the three buttons to the dialog's click methods.
 */
public class PhotoChooseDialog_ViewBinding implements Unbinder {
  private PhotoChooseDialog target;

  /**
   * The button views are held only so unbind can remove their listeners.
   */
  private View takePhotoView;

  private View albumView;

  private View cancelView;

  @UiThread
  public PhotoChooseDialog_ViewBinding(final PhotoChooseDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'onClickTakePhoto'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTakePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_album, "method 'onClickAlbum'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the listeners are removed, so a second call stops at this check
    // rather than on a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
