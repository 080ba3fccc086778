/*
 * Binds the single title text view of a deals section header row. The header has no clicks, so
 * unbind only clears that field, and a second unbind throws because target is cleared first.
 */
package com.lanronia.home.main.deals;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class DealsAdapter$TitleDealViewHolder_ViewBinding implements Unbinder {
  private DealsAdapter.TitleDealViewHolder target;

  @UiThread
  public DealsAdapter$TitleDealViewHolder_ViewBinding(DealsAdapter.TitleDealViewHolder target,
                                                      View source) {
    this.target = target;

    // Throws with the field name in its message if the id is missing or the view is not a
    // TextView.
    target.deals_title = Utils.findRequiredViewAsType(source, R.id.deals_title, "field 'deals_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealsAdapter.TitleDealViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deals_title = null;
  }
}
