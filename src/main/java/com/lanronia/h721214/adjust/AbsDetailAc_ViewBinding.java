/*
 * Connects the views of an AbsDetailAc layout to its fields and click handlers, and undoes that in
 * unbind. The constructor looks up each view by id under the given root and wires the back and
 * setting buttons to onClickBack and onClickSetting. unbind clears the same fields and listeners
 * and may run only once.
 */
package com.lanronia.h721214.adjust;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.h721214.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class AbsDetailAc_ViewBinding implements Unbinder {
  private AbsDetailAc target;

  private View backView;

  private View settingView;

  @UiThread
  public AbsDetailAc_ViewBinding(final AbsDetailAc target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so a
    // layout mismatch shows up at bind time.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'content'", PercentRelativeLayout.class);
    target.pullDown = Utils.findRequiredViewAsType(source, R.id.pull_down, "field 'pullDown'", PullDownView.class);
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.area_net_error, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    target.scrollBg = Utils.findRequiredView(source, R.id.scroll_bg, "field 'scrollBg'");
    backView = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    // The debouncing listener drops a rapid repeat click so the handler does not fire twice for
    // one tap.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickBack(view);
      }
    });
    settingView = Utils.findRequiredView(source, R.id.setting, "method 'onClickSetting'");
    settingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickSetting(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsDetailAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else makes a second unbind throw instead of running
    // again.
    this.target = null;

    target.scrollView = null;
    target.content = null;
    target.pullDown = null;
    target.netFailFreshViewV1 = null;
    target.scrollBg = null;

    // The listeners capture the activity, so they are removed to stop the views from keeping it
    // reachable.
    backView.setOnClickListener(null);
    backView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
