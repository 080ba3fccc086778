/*
 * ButterKnife binding that fills VideoPlayActivity's container and video view from the inflated
 * layout, failing at once through Utils if either view is missing or of the wrong type. unbind
 * nulls both fields and may run only once; a second call throws IllegalStateException.
 */
package com.lanronia.base2home.shopping.video;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;
    target.container = Utils.findRequiredViewAsType(source, R.id.ac_container, "field 'container'", PercentRelativeLayout.class);
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", LanroniaVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.container = null;
    target.videoPlay = null;
  }
}
