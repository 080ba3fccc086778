/*
 * AbsRhythmColorUI_ViewBinding binds views by id into the fields of AbsRhythmColorUI and sends
 * debounced clicks on rl_view to onClickColor. unbind clears the fields and removes the listener,
 * and a second call throws.
 */
package com.lanronia.base2light.rhythm.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class AbsRhythmColorUI_ViewBinding implements Unbinder {
  private AbsRhythmColorUI target;

  /**
   * The clicked view is kept so that unbind can remove its listener.
   */
  private View clickView;

  @UiThread
  public AbsRhythmColorUI_ViewBinding(AbsRhythmColorUI target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredViewAsType throw, naming the field given in the text.
    target.rlEffect = Utils.findRequiredViewAsType(source, R.id.rl_effect, "field 'rlEffect'", PercentLinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_view, "method 'onClickColor'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsRhythmColorUI target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlEffect = null;
    target.icon = null;
    target.ivSelect = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
