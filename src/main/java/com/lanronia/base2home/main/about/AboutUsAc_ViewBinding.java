/*
 * Connects AboutUsAc's annotated fields to the views under a given root and routes taps on the
 * back and icon views to the activity. The constructor looks up each id and throws if a view is
 * missing or of the wrong type, so the layout must contain all of them. unbind reverses this
 * exactly once, nulling the fields and removing the listeners.
 */
package com.lanronia.base2home.main.about;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AboutUsAc_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private AboutUsAc target;

  /**
   * Kept so unbind can remove the listener set on it.
   */
  private View viewBack;

  private View viewIcon;

  @UiThread
  public AboutUsAc_ViewBinding(final AboutUsAc target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing, and the quoted
    // text names the field in the message.
    target.nestSc = Utils.findRequiredViewAsType(source, R.id.nest_sc, "field 'nestSc'", NestedScrollView.class);
    target.innerRl = Utils.findRequiredView(source, R.id.inner_rl, "field 'innerRl'");
    target.aboutUsRv = Utils.findRequiredViewAsType(source, R.id.aboutUsRv, "field 'aboutUsRv'", RecyclerView.class);
    target.emailCompanyInnerTv = Utils.findRequiredViewAsType(source, R.id.email_company_inner, "field 'emailCompanyInnerTv'", TextView.class);
    target.emailSupportInnerTv = Utils.findRequiredViewAsType(source, R.id.email_support_inner, "field 'emailSupportInnerTv'", TextView.class);
    target.telephoneInnerTv = Utils.findRequiredViewAsType(source, R.id.telephone_inner, "field 'telephoneInnerTv'", TextView.class);
    target.outerContainer = Utils.findRequiredView(source, R.id.outer_container, "field 'outerContainer'");
    target.emailCompanyOuterTv = Utils.findRequiredViewAsType(source, R.id.email_company_outer, "field 'emailCompanyOuterTv'", TextView.class);
    target.emailSupportOuterTv = Utils.findRequiredViewAsType(source, R.id.email_support_outer, "field 'emailSupportOuterTv'", TextView.class);
    target.telephoneOuterTv = Utils.findRequiredViewAsType(source, R.id.telephone_outer, "field 'telephoneOuterTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    // Clicks are forwarded through ButterKnife's debouncing listener, which ignores further clicks
    // until the main thread's queue moves on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon, "method 'onClickIcon'");
    viewIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIcon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsAc target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestSc = null;
    target.innerRl = null;
    target.aboutUsRv = null;
    target.emailCompanyInnerTv = null;
    target.emailSupportInnerTv = null;
    target.telephoneInnerTv = null;
    target.outerContainer = null;
    target.emailCompanyOuterTv = null;
    target.emailSupportOuterTv = null;
    target.telephoneOuterTv = null;

    // Removing the listeners means the views no longer hold the anonymous classes that reference
    // the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewIcon.setOnClickListener(null);
    viewIcon = null;
  }
}
