/*
 * Binds the VideoPreviewAc screen to its layout: the constructor finds the required video view and
 * back button in the source view, and gives the button a debounced click handler that forwards to
 * onClickBtnBack. unbind drops both references and the button's listener.
 */
package com.lanronia.home.main.cs;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class VideoPreviewAc_ViewBinding implements Unbinder {
  private VideoPreviewAc target;

  private View viewBtnBack;

  @UiThread
  public VideoPreviewAc_ViewBinding(final VideoPreviewAc target, View source) {
    this.target = target;

    View view;
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPreviewAc target = this.target;
    // Unbind works once: target is cleared before the fields, so a second call throws instead of
    // touching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlay = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
