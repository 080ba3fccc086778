/*
 * Wires the views of an AbsPactAdjustAc4BleIot screen to its fields and click handlers, and undoes
 * that wiring on unbind. The constructor looks up three required views by id and stores them in
 * the target's fields. It then attaches debounced click listeners to the back and setting buttons,
 * which forward to the target. unbind must come after the constructor and at most once; it nulls
 * the target's view fields and detaches both listeners.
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

public class AbsPactAdjustAc4BleIot_ViewBinding implements Unbinder {
  private AbsPactAdjustAc4BleIot target;

  private View viewBtnBack;

  private View viewBtnSetting;

  @UiThread
  public AbsPactAdjustAc4BleIot_ViewBinding(final AbsPactAdjustAc4BleIot target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has the wrong type; the quoted text
    // names the field in that error.
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'scrollContainer'", NestedScrollView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", PercentRelativeLayout.class);
    target.scrollBg = Utils.findRequiredView(source, R.id.scroll_bg, "field 'scrollBg'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    viewBtnBack = view;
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
    AbsPactAdjustAc4BleIot target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollContainer = null;
    target.content = null;
    target.scrollBg = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnSetting.setOnClickListener(null);
    viewBtnSetting = null;
  }
}
