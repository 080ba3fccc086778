/*
 * AbsRhythmBrightnessUI_ViewBinding binds views by id into the fields of AbsRhythmBrightnessUI and
 * routes clicks on rl_view to onClickBrightness through a debouncing listener. unbind clears those
 * fields and the click listener, and it may be called only once.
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
import com.lanronia.ui.component.LinearProgressSeekBarV2;

public class AbsRhythmBrightnessUI_ViewBinding implements Unbinder {
  private AbsRhythmBrightnessUI target;

  /**
   * The clicked view is kept so that unbind can remove its listener.
   */
  private View clickView;

  @UiThread
  public AbsRhythmBrightnessUI_ViewBinding(AbsRhythmBrightnessUI target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when an id is absent from source, and the quoted text names the
    // field in that error.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.linearProgressSeekBarV2 = Utils.findRequiredViewAsType(source, R.id.brightness_seek_bar, "field 'linearProgressSeekBarV2'", LinearProgressSeekBarV2.class);
    target.viewShow = Utils.findRequiredView(source, R.id.view_show, "field 'viewShow'");
    target.viewHide = Utils.findRequiredView(source, R.id.view_hide, "field 'viewHide'");
    view = Utils.findRequiredView(source, R.id.rl_view, "method 'onClickBrightness'");
    clickView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after the previous one, on top
    // of the ClickUtil check in the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBrightness();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsRhythmBrightnessUI target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelect = null;
    target.linearProgressSeekBarV2 = null;
    target.viewShow = null;
    target.viewHide = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
