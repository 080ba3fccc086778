/*
 * Connects an AbsBleIotAdjustAcV1 to its layout. It finds the scroll container, the content layout
 * and the scroll background by id, and adds debounced click listeners to the back and setting
 * buttons that forward to the target's handlers. unbind undoes all of this and can succeed once.
 */
package com.lanronia.base2light.ac.adjust.ble_iot;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class AbsBleIotAdjustAcV1_ViewBinding implements Unbinder {
  private AbsBleIotAdjustAcV1 target;

  /**
   * Kept so unbind can remove the back button's listener. The target has no field for this button.
   */
  private View viewBtnBack;

  private View viewBtnSetting;

  @UiThread
  public AbsBleIotAdjustAcV1_ViewBinding(final AbsBleIotAdjustAcV1 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type, so a
    // layout without these views fails here, at bind time.
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", NestedScrollView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", PercentRelativeLayout.class);
    target.scrollBg = Utils.findRequiredView(source, R.id.scroll_bg, "field 'scrollBg'");
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClickSetting'");
    viewBtnSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSetting(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsBleIotAdjustAcV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a second unbind call fails at the check above instead of
    // clearing views twice.
    this.target = null;

    target.scrollContainer = null;
    target.content = null;
    target.scrollBg = null;

    // Listeners are removed so the buttons no longer hold a reference to the target through the
    // anonymous classes.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnSetting.setOnClickListener(null);
    viewBtnSetting = null;
  }
}
