/*
 * Connects a FaqViewHolder to its row view: the constructor looks up the faq_tv TextView in the
 * source view and stores it in faqTv, and unbind drops both the holder reference and that view
 * reference.
 */
package com.lanronia.base2home.community.faq;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class FaqAdapter$FaqViewHolder_ViewBinding implements Unbinder {
  private FaqAdapter.FaqViewHolder target;

  @UiThread
  public FaqAdapter$FaqViewHolder_ViewBinding(FaqAdapter.FaqViewHolder target, View source) {
    this.target = target;

    target.faqTv = Utils.findRequiredViewAsType(source, R.id.faq_tv, "field 'faqTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaqAdapter.FaqViewHolder target = this.target;
    // Clearing target before the field means a second unbind call fails here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faqTv = null;
  }
}
