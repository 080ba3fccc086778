/*
 * Binds PullUpView's progress bar and description text by id from a source view and clears them on
 * unbind. Both lookups are required and typed, so a missing id or a wrong view type makes the
 * constructor throw. unbind nulls the target first, so calling it twice throws
 * IllegalStateException.
 */
package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class PullUpView_ViewBinding implements Unbinder {
  private PullUpView target;

  @UiThread
  public PullUpView_ViewBinding(PullUpView target, View source) {
    this.target = target;

    target.nextPagePd = Utils.findRequiredViewAsType(source, R.id.next_page_pb, "field 'nextPagePd'", ProgressBar.class);
    target.nextPageDes = Utils.findRequiredViewAsType(source, R.id.next_page_des, "field 'nextPageDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PullUpView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.nextPagePd = null;
    target.nextPageDes = null;
  }
}
