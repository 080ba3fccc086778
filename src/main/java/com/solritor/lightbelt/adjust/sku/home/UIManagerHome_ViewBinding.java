/*
 * Connects UIManagerHome's fields to its layout after the base binding has run. It binds the time
 * area, the time message, the auto-time button, the DIY container and the DIY name view. The three
 * clickable views get debounced listeners that forward to onClickTime, onClickAutoTimeBtn and
 * onClickDiy. unbind nulls every field, detaches each listener and then calls the base unbind. A
 * second call throws, because target has already been cleared.
 */
package com.solritor.lightbelt.adjust.sku.home;

import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.BaseUIManager_ViewBinding;

public class UIManagerHome_ViewBinding extends BaseUIManager_ViewBinding {
  private UIManagerHome target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener without looking
   * it up again.
   */
  private View viewTimeMsg;

  private View viewSetBtn;

  private View viewDiyArea;

  @UiThread
  public UIManagerHome_ViewBinding(final UIManagerHome target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // timeArea is stored as a plain View with no cast and no listener.
    target.timeArea = Utils.findRequiredView(source, R.id.time_area, "field 'timeArea'");
    // The same found view fills timeMsg and receives the onClickTime listener. The description
    // names both uses for the error thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.time_msg, "field 'timeMsg' and method 'onClickTime'");
    target.timeMsg = Utils.castView(view, R.id.time_msg, "field 'timeMsg'", TextView.class);
    viewTimeMsg = view;
    // The debouncing listener drops taps that follow too closely after an earlier one, so one tap
    // triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTime(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_set_btn, "field 'setBtn' and method 'onClickAutoTimeBtn'");
    target.setBtn = Utils.castView(view, R.id.time_set_btn, "field 'setBtn'", ImageView.class);
    viewSetBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAutoTimeBtn(clickedView);
      }
    });
    // This block has the same steps as UIManagerHome6107_ViewBinding, with the same view ids and
    // method name.
    view = Utils.findRequiredView(source, R.id.lal_adjust_diy_container, "field 'diyArea' and method 'onClickDiy'");
    target.diyArea = Utils.castView(view, R.id.lal_adjust_diy_container, "field 'diyArea'", ViewGroup.class);
    viewDiyArea = view;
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
    // target is copied to a local and the field cleared before the fields are nulled, so a repeat
    // call fails fast.
    UIManagerHome target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.timeArea = null;
    target.timeMsg = null;
    target.setBtn = null;
    target.diyArea = null;
    target.tvDiyName = null;

    // Listeners are removed before the kept views are released, because after nulling no reference
    // would remain to clear them.
    viewTimeMsg.setOnClickListener(null);
    viewTimeMsg = null;
    viewSetBtn.setOnClickListener(null);
    viewSetBtn = null;
    viewDiyArea.setOnClickListener(null);
    viewDiyArea = null;

    // The base bindings are released only after this class's own fields.
    super.unbind();
  }
}
