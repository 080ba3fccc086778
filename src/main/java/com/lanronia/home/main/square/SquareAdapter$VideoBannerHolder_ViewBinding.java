/*
 * Binds the title and the horizontal video list of the video banner row, and unbind nulls both.
 */
package com.lanronia.home.main.square;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class SquareAdapter$VideoBannerHolder_ViewBinding implements Unbinder {
  private SquareAdapter.VideoBannerHolder target;

  /**
   * The title is cast to TextView and the list to RecyclerView. A missing or mistyped view throws
   * IllegalStateException naming its field.
   */
  @UiThread
  public SquareAdapter$VideoBannerHolder_ViewBinding(SquareAdapter.VideoBannerHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'rvVideos'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareAdapter.VideoBannerHolder target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvVideos = null;
  }
}
