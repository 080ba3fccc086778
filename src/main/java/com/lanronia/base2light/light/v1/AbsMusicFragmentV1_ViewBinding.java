/*
 * Binds the three AbsMusicFragmentV1 fields from the view tree after the base color binding.
 * unbind clears them again before the base fields. None of them gets a click listener here.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class AbsMusicFragmentV1_ViewBinding extends AbsColorFragmentV1_ViewBinding {
  private AbsMusicFragmentV1 target;

  @UiThread
  public AbsMusicFragmentV1_ViewBinding(AbsMusicFragmentV1 target, View source) {
    super(target, source);

    // target is kept so unbind can clear the fields and detect a repeated call.
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, and the
    // message names the field.
    target.componentColorLayout = Utils.findRequiredViewAsType(source, R.id.compoent_color_layout, "field 'componentColorLayout'", ViewGroup.class);
    target.sensitivityProgress = Utils.findRequiredViewAsType(source, R.id.sensitivity_progress, "field 'sensitivityProgress'", LinearProgressSeekBarV1.class);
    target.autoColorSwitchIv = Utils.findRequiredViewAsType(source, R.id.auto_color_switch, "field 'autoColorSwitchIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    AbsMusicFragmentV1 target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.componentColorLayout = null;
    target.sensitivityProgress = null;
    target.autoColorSwitchIv = null;

    super.unbind();
  }
}
