/*
 * Butterknife binding for ConnectDialog. After the base binding runs, it finds the required anim,
 * des and close views in the source view through base2home's R ids and stores them in the dialog's
 * fields. unbind clears those fields, then calls the base unbind, and throws on a second call.
 */
package com.lanronia.scalev1.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.AbsConnectDialog_ViewBinding;

public class ConnectDialog_ViewBinding extends AbsConnectDialog_ViewBinding {
  private ConnectDialog target;

  @UiThread
  public ConnectDialog_ViewBinding(ConnectDialog target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView, and the
    // error message names the field.
    target.anim = Utils.findRequiredViewAsType(source, R.id.anim, "field 'anim'", ImageView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
  }

  @Override
  public void unbind() {
    ConnectDialog target = this.target;
    // target is cleared below, so a second unbind fails here rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.anim = null;
    target.des = null;
    target.close = null;

    // Runs after this class's fields are nulled, the reverse of the order used in the constructor.
    super.unbind();
  }
}
