/*
 * Connects the four buttons of a MediaChooseDialog to its click methods and disconnects them on
 * unbind(). The constructor finds each required view and keeps it in a field so it can be released
 * later. It then installs a DebouncingOnClickListener that forwards the click to onClickCamera,
 * onClickAlbum or onClickBtnCancel, with both the album button and the album hint going to
 * onClickAlbum. unbind() removes each listener and drops the view and target references.
 */
package com.lanronia.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class MediaChooseDialog_ViewBinding implements Unbinder {
  private MediaChooseDialog target;

  private View cameraBtnView;

  private View albumBtnView;

  private View albumHintView;

  private View cancelBtnView;

  @UiThread
  public MediaChooseDialog_ViewBinding(final MediaChooseDialog target, View source) {
    this.target = target;

    // One local variable is reused for every lookup, and unbind() relies on the field assigned
    // right after each lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_camera, "method 'onClickCamera'");
    cameraBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_album, "method 'onClickAlbum'");
    albumBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_album_hint, "method 'onClickAlbum'");
    albumHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickBtnCancel'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cameraBtnView.setOnClickListener(null);
    cameraBtnView = null;
    albumBtnView.setOnClickListener(null);
    albumBtnView = null;
    albumHintView.setOnClickListener(null);
    albumHintView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
