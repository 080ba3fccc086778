/*
 * Binds the AbsPactAdjustAc4Iot screen's scroll container, content layout and scroll background to
 * its fields. It sends setting clicks to onClickSettingBtn and back clicks to onClickBtnBack. The
 * activity's onCreate dereferences scrollContainer directly, so binding has to be done by then.
 * unbind nulls the three fields and removes both click listeners, and it throws if called a second
 * time.
 */
package com.lanronia.base2light.pact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class AbsPactAdjustAc4Iot_ViewBinding implements Unbinder {
  private AbsPactAdjustAc4Iot target;

  private View viewBtnSetting;

  private View viewBtnBack;

  @UiThread
  public AbsPactAdjustAc4Iot_ViewBinding(final AbsPactAdjustAc4Iot target, View source) {
    this.target = target;

    // A lookup throws if source lacks the id or the view has the wrong type; the quoted text names
    // the field in that error.
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", NestedScrollView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", PercentRelativeLayout.class);
    target.scrollBg = Utils.findRequiredView(source, R.id.scroll_bg, "field 'scrollBg'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClickSettingBtn'");
    viewBtnSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettingBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because onClickBtnBack disables it before finishing.
        target.onClickBtnBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsPactAdjustAc4Iot target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollContainer = null;
    target.content = null;
    target.scrollBg = null;

    // Removing the listeners drops their hold on the target through its views.
    viewBtnSetting.setOnClickListener(null);
    viewBtnSetting = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
