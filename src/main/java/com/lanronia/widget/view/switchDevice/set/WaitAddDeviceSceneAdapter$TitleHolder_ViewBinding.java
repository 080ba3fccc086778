/*
 * Binds a WaitAddDeviceSceneAdapter.TitleHolder to its show-more text and arrow views. The
 * constructor looks both views up by id in the source view and stores them in the holder, and
 * unbind sets them back to null.
 */
package com.lanronia.widget.view.switchDevice.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.widget.R;

public class WaitAddDeviceSceneAdapter$TitleHolder_ViewBinding implements Unbinder {
  private WaitAddDeviceSceneAdapter.TitleHolder target;

  @UiThread
  public WaitAddDeviceSceneAdapter$TitleHolder_ViewBinding(
      WaitAddDeviceSceneAdapter.TitleHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when the id is missing or the view has another class,
    // and the quoted field name is used in that message.
    target.tvShowMore = Utils.findRequiredViewAsType(source, R.id.tvShowMore, "field 'tvShowMore'", TextView.class);
    target.ivShowMore = Utils.findRequiredViewAsType(source, R.id.ivShowMore, "field 'ivShowMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitAddDeviceSceneAdapter.TitleHolder target = this.target;
    // Target is cleared on the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShowMore = null;
    target.ivShowMore = null;
  }
}
