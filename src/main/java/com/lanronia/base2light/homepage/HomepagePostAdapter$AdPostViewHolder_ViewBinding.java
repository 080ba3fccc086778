/*
 * Finds the ad banner view in a row's layout and stores it in the ad holder's field. unbind clears
 * that field again and may run only once.
 */
package com.lanronia.base2light.homepage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.AdView;

public class HomepagePostAdapter$AdPostViewHolder_ViewBinding implements Unbinder {
  private HomepagePostAdapter.AdPostViewHolder target;

  @UiThread
  public HomepagePostAdapter$AdPostViewHolder_ViewBinding(HomepagePostAdapter.AdPostViewHolder target,
      View source) {
    this.target = target;

    target.ad = Utils.findRequiredViewAsType(source, R.id.ad, "field 'ad'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepagePostAdapter.AdPostViewHolder target = this.target;
    // target is nulled before the field is cleared, so a second unbind call throws here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ad = null;
  }
}
