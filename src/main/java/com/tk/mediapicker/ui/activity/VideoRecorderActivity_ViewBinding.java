/*
 * Connects the views of the recorder screen's layout to its fields and later detaches them. The
 * constructor looks up each required view by id in the given root and casts it, failing when one
 * is missing or of the wrong type. It wires the close button to onClickCancel through a debouncing
 * listener. unbind clears the same fields and listener and may run only once.
 */
package com.tk.mediapicker.ui.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.tk.mediapicker.custome.SendView;
import com.tk.mediapicker.custome.VideoProgressBar;

public class VideoRecorderActivity_ViewBinding implements Unbinder {
  private VideoRecorderActivity target;

  /**
   * Kept so unbind can remove the close button's click listener.
   */
  private View btnCloseView;

  @UiThread
  public VideoRecorderActivity_ViewBinding(final VideoRecorderActivity target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first because it serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClickCancel'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
    target.recorderHint = Utils.findRequiredViewAsType(source, R.id.video_recorder_hint, "field 'recorderHint'", TextView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.sendView = Utils.findRequiredViewAsType(source, R.id.send_view, "field 'sendView'", SendView.class);
    target.recorderControl = Utils.findRequiredViewAsType(source, R.id.recorder_control, "field 'recorderControl'", TextView.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.main_progress_bar, "field 'progressBar'", VideoProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecorderActivity target = this.target;
    // A second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.recorderHint = null;
    target.surfaceView = null;
    target.sendView = null;
    target.recorderControl = null;
    target.recordLayout = null;
    target.imageView = null;
    target.progressBar = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
