/*
 * Fills the swatch text view and the check image of a PhotoColorAdapter.ViewHolderColor from its
 * item view, and throws if either id is missing or of the wrong type. unbind sets both fields back
 * to null and throws if called twice.
 */
package com.lanronia.base2light.ac.diy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class PhotoColorAdapter$ViewHolderColor_ViewBinding implements Unbinder {
  private PhotoColorAdapter.ViewHolderColor target;

  @UiThread
  public PhotoColorAdapter$ViewHolderColor_ViewBinding(PhotoColorAdapter.ViewHolderColor target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.color_show, "field 'icon'", TextView.class);
    target.choose = Utils.findRequiredViewAsType(source, R.id.choose, "field 'choose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoColorAdapter.ViewHolderColor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.choose = null;
  }
}
