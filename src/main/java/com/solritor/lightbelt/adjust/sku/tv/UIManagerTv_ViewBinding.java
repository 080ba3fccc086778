/*
 * Connects UIManagerTv to its layout with ButterKnife. The DIY container becomes diyArea and
 * routes clicks to onClickDiy, and the name view becomes tvDiyName. unbind releases these once,
 * then calls the base binding.
 */
package com.solritor.lightbelt.adjust.sku.tv;

import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.BaseUIManager_ViewBinding;

public class UIManagerTv_ViewBinding extends BaseUIManager_ViewBinding {
  private UIManagerTv target;

  private View diyContainer;

  @UiThread
  public UIManagerTv_ViewBinding(final UIManagerTv target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw if either id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.lal_adjust_diy_container, "field 'diyArea' and method 'onClickDiy'");
    target.diyArea = Utils.castView(view, R.id.lal_adjust_diy_container, "field 'diyArea'", ViewGroup.class);
    diyContainer = view;
    // DebouncingOnClickListener collapses repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDiy(p0);
      }
    });
    target.tvDiyName = Utils.findRequiredViewAsType(source, R.id.lal_adjust_diy_name, "field 'tvDiyName'", TextView.class);
  }

  @Override
  public void unbind() {
    UIManagerTv target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diyArea = null;
    target.tvDiyName = null;

    diyContainer.setOnClickListener(null);
    diyContainer = null;

    super.unbind();
  }
}
