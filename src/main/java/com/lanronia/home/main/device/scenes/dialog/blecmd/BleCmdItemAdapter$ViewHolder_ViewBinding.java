/*
 * Binds the command row holder to four views found by id in the row's view: the device name text,
 * device icon, status icon and progress bar. unbind clears all four and the target. It throws if
 * called twice, because target is null after the first call.
 */
package com.lanronia.home.main.device.scenes.dialog.blecmd;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class BleCmdItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BleCmdItemAdapter.ViewHolder target;

  @UiThread
  public BleCmdItemAdapter$ViewHolder_ViewBinding(BleCmdItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
    target.img_status = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'img_status'", ImageView.class);
    // The id and field are spelled pb_wating. The layout must use this exact id, or the lookup
    // throws.
    target.pb_wating = Utils.findRequiredViewAsType(source, R.id.pb_wating, "field 'pb_wating'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleCmdItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_device_name = null;
    target.img_icon = null;
    target.img_status = null;
    target.pb_wating = null;
  }
}
