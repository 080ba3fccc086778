/*
 * Binds LimitingSettingActivity's container and switch views on top of the parent binding, and
 * routes debounced switch clicks to onClickLimitSwitch. unbind clears both fields and the
 * listener, then unbinds the parent.
 */
package com.solritor.lightbelt.adjust;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class LimitingSettingActivity_ViewBinding extends AbsSettingActivity_ViewBinding {
  private LimitingSettingActivity target;

  private View viewLimitSwitch;

  @UiThread
  public LimitingSettingActivity_ViewBinding(final LimitingSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.limitController = Utils.findRequiredView(source, R.id.limit_container, "field 'limitController'");
    // One lookup serves both the field and the click handler. castView fails if limit_switch is
    // not an ImageView.
    view = Utils.findRequiredView(source, R.id.limit_switch, "field 'limitSwitch' and method 'onClickLimitSwitch'");
    target.limitSwitch = Utils.castView(view, R.id.limit_switch, "field 'limitSwitch'", ImageView.class);
    viewLimitSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLimitSwitch(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LimitingSettingActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.limitController = null;
    target.limitSwitch = null;

    viewLimitSwitch.setOnClickListener(null);
    viewLimitSwitch = null;

    super.unbind();
  }
}
