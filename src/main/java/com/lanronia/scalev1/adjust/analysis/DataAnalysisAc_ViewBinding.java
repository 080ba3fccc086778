/*
 * Finds the tab strip RecyclerView and the ViewPager under the activity's source view and assigns
 * them into its fields. Clicks on the back view go to onClickBack through a debouncing listener.
 * The back view is held only here, so unbind can detach its listener. unbind nulls the fields and
 * throws if called twice.
 */
package com.lanronia.scalev1.adjust.analysis;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.scalev1.R;

public class DataAnalysisAc_ViewBinding implements Unbinder {
  private DataAnalysisAc target;

  private View backView;

  @UiThread
  public DataAnalysisAc_ViewBinding(final DataAnalysisAc target, View source) {
    this.target = target;

    View view;
    target.topBarRv = Utils.findRequiredViewAsType(source, R.id.rv_top_bar, "field 'topBarRv'", RecyclerView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    // The back view has no matching field, only a click method, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DataAnalysisAc target = this.target;
    // target is nulled first, so a repeated unbind fails here and does not clear the listener
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarRv = null;
    target.pager = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
