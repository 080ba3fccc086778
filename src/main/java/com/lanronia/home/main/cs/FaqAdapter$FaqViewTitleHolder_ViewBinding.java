package com.lanronia.home.main.cs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.home.R;

/**
 * Generated view binding for the title row holder: the constructor looks up faq_title in the row
 * view and assigns it to faqTitle, throwing if the view is missing or has the wrong type, and
 * unbind clears it, throwing if already unbound.
 */
public class FaqAdapter$FaqViewTitleHolder_ViewBinding implements Unbinder {
  private FaqAdapter.FaqViewTitleHolder target;

  @UiThread
  public FaqAdapter$FaqViewTitleHolder_ViewBinding(FaqAdapter.FaqViewTitleHolder target,
      View source) {
    this.target = target;

    target.faqTitle = Utils.findRequiredViewAsType(source, R.id.faq_title, "field 'faqTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets this.target be cleared first, so any later unbind sees null and throws.
    FaqAdapter.FaqViewTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faqTitle = null;
  }
}
