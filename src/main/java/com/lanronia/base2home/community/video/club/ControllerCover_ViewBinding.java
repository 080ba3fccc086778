/*
 * Binds ControllerCover's views. The constructor fills ivPlay, seekBarV1 and tvDuration from the
 * cover's layout and routes a debounced tap on content to onClickContent(). unbind() nulls those
 * fields and detaches the content listener, which is why ControllerCover checks ivPlay for null
 * before touching views.
 */
package com.lanronia.base2home.community.video.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class ControllerCover_ViewBinding implements Unbinder {
  private ControllerCover target;

  private View viewContent;

  @UiThread
  public ControllerCover_ViewBinding(final ControllerCover target, View source) {
    this.target = target;

    View view;
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.seekBarV1 = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBarV1'", LinearProgressSeekBarV1.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'tvDuration'", TextView.class);
    // Only content gets a click listener. The seek bar reports drags through the listener that
    // ControllerCover sets in onReceiverBind().
    view = Utils.findRequiredView(source, R.id.content, "method 'onClickContent'");
    viewContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerCover target = this.target;
    // A second unbind throws. ControllerCover.onReceiverUnBind() relies on onReceiverBind() having created exactly one
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlay = null;
    target.seekBarV1 = null;
    target.tvDuration = null;

    // The listener's anonymous class holds target, so detaching it drops that reference from the
    // view.
    viewContent.setOnClickListener(null);
    viewContent = null;
  }
}
