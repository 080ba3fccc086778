/*
 * Wires a NightLightDialog to its layout. The constructor looks up the on/off icon, the brightness
 * slider and the brightness label by id, and sends icon clicks through a debouncing listener to
 * onClickNLOpen. unbind clears those references and the click listener.
 */
package com.lanronia.h721214.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h721214.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class NightLightDialog_ViewBinding implements Unbinder {
  private NightLightDialog target;

  /**
   * Kept apart from target.ivNl so unbind can detach the click listener after the dialog's fields
   * are nulled.
   */
  private View viewIvNl;

  @UiThread
  public NightLightDialog_ViewBinding(final NightLightDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_nl, "field 'ivNl' and method 'onClickNLOpen'");
    target.ivNl = Utils.castView(view, R.id.iv_nl, "field 'ivNl'", ImageView.class);
    viewIvNl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNLOpen(p0);
      }
    });
    // These lookups are required, so a layout missing either id fails here when the dialog is
    // built.
    target.iSeekBar = Utils.findRequiredViewAsType(source, R.id.brightness_progress, "field 'iSeekBar'", LinearProgressSeekBarV1.class);
    target.tvBrightness = Utils.findRequiredViewAsType(source, R.id.tv_brightness, "field 'tvBrightness'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NightLightDialog target = this.target;
    // Calling unbind twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNl = null;
    target.iSeekBar = null;
    target.tvBrightness = null;

    viewIvNl.setOnClickListener(null);
    viewIvNl = null;
  }
}
