/*
 * Binds ApplyHintDialog's two picture views and routes clicks on rl_view to onClickView, then
 * releases both in unbind. A missing id, or a picture id whose view is not an ImageView, throws
 * during construction.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class ApplyHintDialog_ViewBinding implements Unbinder {
  private ApplyHintDialog target;

  private View viewRlView;

  @UiThread
  public ApplyHintDialog_ViewBinding(final ApplyHintDialog target, View source) {
    // Kept until unbind, which uses its null state to detect a repeated call.
    this.target = target;

    View view;
    target.ivPics2 = Utils.findRequiredViewAsType(source, R.id.iv_pics_2, "field 'ivPics2'", ImageView.class);
    target.ivPics3 = Utils.findRequiredViewAsType(source, R.id.iv_pics_3, "field 'ivPics3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_view, "method 'onClickView'");
    viewRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyHintDialog target = this.target;
    // Nulling target before clearing anything makes a repeated unbind throw rather than act twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPics2 = null;
    target.ivPics3 = null;

    // Removing the listener means taps after unbind no longer call into the dialog.
    viewRlView.setOnClickListener(null);
    viewRlView = null;
  }
}
