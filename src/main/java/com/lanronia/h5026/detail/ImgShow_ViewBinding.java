/*
 * ButterKnife binding that fills an ImgShow's container and image fields from its inflated view;
 * unbind nulls both and throws if called a second time.
 */
package com.lanronia.h5026.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.h5026.R;

public class ImgShow_ViewBinding implements Unbinder {
  private ImgShow target;

  /**
   * Both views are required, and binding throws if either id is missing from the source.
   */
  @UiThread
  public ImgShow_ViewBinding(ImgShow target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.imgShow = Utils.findRequiredViewAsType(source, R.id.img_show, "field 'imgShow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgShow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.imgShow = null;
  }
}
