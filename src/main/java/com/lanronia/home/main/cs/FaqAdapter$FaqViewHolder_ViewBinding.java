/*
 * ButterKnife binding that fills the FaqViewHolder's faqTitle field with the faq_title TextView
 * from the item view, failing when that id is absent or not a TextView, and nulls the field again
 * on unbind; a second unbind throws.
 */
package com.lanronia.home.main.cs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class FaqAdapter$FaqViewHolder_ViewBinding implements Unbinder {
  private FaqAdapter.FaqViewHolder target;

  @UiThread
  public FaqAdapter$FaqViewHolder_ViewBinding(FaqAdapter.FaqViewHolder target, View source) {
    this.target = target;

    target.faqTitle = Utils.findRequiredViewAsType(source, R.id.faq_title, "field 'faqTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Held in a local so the binding can forget the holder before the holder's own field is
    // cleared.
    FaqAdapter.FaqViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faqTitle = null;
  }
}
