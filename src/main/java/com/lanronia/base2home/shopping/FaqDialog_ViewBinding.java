/*
 * Binds FaqDialog's FAQ container and list views by id on top of the bindings made by the
 * AbsDialogWebView binding, and undoes both on unbind. The constructor lets the parent bind first.
 * unbind clears this class's fields before handing over to the parent, reversing that order.
 */
package com.lanronia.base2home.shopping;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.h5.AbsDialogWebView_ViewBinding;

public class FaqDialog_ViewBinding extends AbsDialogWebView_ViewBinding {
  private FaqDialog target;

  @UiThread
  public FaqDialog_ViewBinding(FaqDialog target, View source) {
    super(target, source);

    this.target = target;

    target.faqContainer = Utils.findRequiredView(source, R.id.faq_container, "field 'faqContainer'");
    target.faqList = Utils.findRequiredViewAsType(source, R.id.faq_list, "field 'faqList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FaqDialog target = this.target;
    // Clearing target before any other work makes a repeated unbind throw rather than reach
    // super.unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faqContainer = null;
    target.faqList = null;

    super.unbind();
  }
}
