/*
 * Binds the views of an AbsPactAdjustAc4Ble screen to its fields and routes back and setting
 * clicks to it; unbind reverses both. Besides the scroll container, content layout and scroll
 * background, it also fills versionFlag, and unbind clears all four fields. The two button views
 * are kept in fields only so that unbind can remove their listeners.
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

public class AbsPactAdjustAc4Ble_ViewBinding implements Unbinder {
  private AbsPactAdjustAc4Ble target;

  private View viewBtnBack;

  private View viewBtnSetting;

  @UiThread
  public AbsPactAdjustAc4Ble_ViewBinding(final AbsPactAdjustAc4Ble target, View source) {
    this.target = target;

    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", NestedScrollView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", PercentRelativeLayout.class);
    target.scrollBg = Utils.findRequiredView(source, R.id.scroll_bg, "field 'scrollBg'");
    target.versionFlag = Utils.findRequiredView(source, R.id.version_flag, "field 'versionFlag'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    viewBtnBack = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a double tap reaches the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onClickSettingBtn'");
    viewBtnSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettingBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsPactAdjustAc4Ble target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running the clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollContainer = null;
    target.content = null;
    target.scrollBg = null;
    target.versionFlag = null;

    // Removing the listeners drops the anonymous listeners' reference to the target, so the views
    // no longer hold the screen.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnSetting.setOnClickListener(null);
    viewBtnSetting = null;
  }
}
