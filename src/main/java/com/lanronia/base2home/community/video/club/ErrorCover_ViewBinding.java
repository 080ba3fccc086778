/*
 * Connects ErrorCover's retry and error views to its click handlers. The constructor looks up both
 * views by id and attaches debouncing listeners that call onViewClick and onViewError, and unbind
 * detaches them again. Build one binding per bind and call unbind once; a second unbind throws
 * because target has already been cleared.
 */
package com.lanronia.base2home.community.video.club;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ErrorCover_ViewBinding implements Unbinder {
  private ErrorCover target;

  private View retry1;

  private View error2;

  @UiThread
  public ErrorCover_ViewBinding(final ErrorCover target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so app_video_cover_error must contain
    // both views.
    view = Utils.findRequiredView(source, R.id.retry, "method 'onViewClick'");
    retry1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.error, "method 'onViewError'");
    error2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewError();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorCover target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    retry1.setOnClickListener(null);
    retry1 = null;
    error2.setOnClickListener(null);
    error2 = null;

  }
}
