/*
 * Connects UIManagerHome6107 to its layout after the base binding has done its own views. The DIY
 * container is stored in diyArea and routes taps to onClickDiy, and the name text goes into
 * tvDiyName. unbind undoes these steps, and calling it twice throws.
 */
package com.solritor.lightbelt.adjust.sku.home;

import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.BaseUIManager_ViewBinding;

public class UIManagerHome6107_ViewBinding extends BaseUIManager_ViewBinding {
  private UIManagerHome6107 target;

  /**
   * The clickable view is kept so unbind can detach its listener.
   */
  private View viewDiyArea;

  @UiThread
  public UIManagerHome6107_ViewBinding(final UIManagerHome6107 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A single lookup serves both the field and the click method. If the view is missing, the
    // lookup throws with this description.
    view = Utils.findRequiredView(source, R.id.lal_adjust_diy_container, "field 'diyArea' and method 'onClickDiy'");
    target.diyArea = Utils.castView(view, R.id.lal_adjust_diy_container, "field 'diyArea'", ViewGroup.class);
    viewDiyArea = view;
    // A debounced listener filters rapid repeat taps before calling onClickDiy.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDiy(clickedView);
      }
    });
    target.tvDiyName = Utils.findRequiredViewAsType(source, R.id.lal_adjust_diy_name, "field 'tvDiyName'", TextView.class);
  }

  @Override
  public void unbind() {
    UIManagerHome6107 target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before anything else, so a second unbind reaches the exception above.
    this.target = null;

    target.diyArea = null;
    target.tvDiyName = null;

    viewDiyArea.setOnClickListener(null);
    viewDiyArea = null;

    // The base class bindings are cleared last, after this class's fields.
    super.unbind();
  }
}
