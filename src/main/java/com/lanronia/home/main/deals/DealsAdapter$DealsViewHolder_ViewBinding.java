/*
 * Binds DealsViewHolder's ten view fields to a deal row layout. Clicks on the code text, apply
 * button, copy button and play icon go through debounced listeners to onClickDealOp, which tells
 * them apart by view id. The image, title, prices, shopping cart and code layout take no clicks.
 * unbind clears the fields and listeners and may run only once.
 */
package com.lanronia.home.main.deals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DealsAdapter$DealsViewHolder_ViewBinding implements Unbinder {
  private DealsAdapter.DealsViewHolder target;

  private View viewDealsCode;

  private View viewCodeApply;

  private View viewCodeCopy;

  private View viewDealsPlay;

  @UiThread
  public DealsAdapter$DealsViewHolder_ViewBinding(final DealsAdapter.DealsViewHolder target,
                                                  View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the field name in its message if the id is missing or the
    // view has another type.
    target.deals_image = Utils.findRequiredViewAsType(source, R.id.deals_image, "field 'deals_image'", ImageView.class);
    target.deals_title = Utils.findRequiredViewAsType(source, R.id.deals_title, "field 'deals_title'", TextView.class);
    target.deals_price1 = Utils.findRequiredViewAsType(source, R.id.deals_price1, "field 'deals_price1'", TextView.class);
    target.deals_price2 = Utils.findRequiredViewAsType(source, R.id.deals_price2, "field 'deals_price2'", TextView.class);
    // Views with both a field and a click handler are looked up once, cast for the field, and kept
    // in a private field so unbind can remove their listener.
    view = Utils.findRequiredView(source, R.id.deals_code, "field 'deals_code' and method 'onClickDealOp'");
    target.deals_code = Utils.castView(view, R.id.deals_code, "field 'deals_code'", TextView.class);
    viewDealsCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDealOp(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_apply, "field 'code_apply' and method 'onClickDealOp'");
    // Apply and copy are plain View fields, so no cast is needed.
    target.code_apply = view;
    viewCodeApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDealOp(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_copy, "field 'code_copy' and method 'onClickDealOp'");
    target.code_copy = view;
    viewCodeCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDealOp(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.deals_play, "field 'deals_play' and method 'onClickDealOp'");
    target.deals_play = Utils.castView(view, R.id.deals_play, "field 'deals_play'", ImageView.class);
    viewDealsPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDealOp(v);
      }
    });
    target.shoppingCar = Utils.findRequiredViewAsType(source, R.id.shopping_car, "field 'shoppingCar'", ImageView.class);
    // The code layout field is the percent-support layout class, so the view in the row layout
    // must be of that type or the cast fails.
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealsAdapter.DealsViewHolder target = this.target;
    // A second unbind throws because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deals_image = null;
    target.deals_title = null;
    target.deals_price1 = null;
    target.deals_price2 = null;
    target.deals_code = null;
    target.code_apply = null;
    target.code_copy = null;
    target.deals_play = null;
    target.shoppingCar = null;
    target.codeLayout = null;

    // Only the four clickable views got listeners, so only they are cleared here.
    viewDealsCode.setOnClickListener(null);
    viewDealsCode = null;
    viewCodeApply.setOnClickListener(null);
    viewCodeApply = null;
    viewCodeCopy.setOnClickListener(null);
    viewCodeCopy = null;
    viewDealsPlay.setOnClickListener(null);
    viewDealsPlay = null;
  }
}
