/*
 * Attaches the icon-style row's name text and icon image to the view holder's fields.
 * ButterKnife's lookups throw if either id is missing or has the wrong type. unbind nulls both
 * fields and may be called only once.
 */
package com.lanronia.base2home.main.choose;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class SearchResultAdapter$ViewHolderIcon_ViewBinding implements Unbinder {
  private SearchResultAdapter.ViewHolderIcon target;

  @UiThread
  public SearchResultAdapter$ViewHolderIcon_ViewBinding(SearchResultAdapter.ViewHolderIcon target,
      View source) {
    this.target = target;

    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.device_icon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'device_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultAdapter.ViewHolderIcon target = this.target;
    // A second unbind throws here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceName = null;
    target.device_icon = null;
  }
}
