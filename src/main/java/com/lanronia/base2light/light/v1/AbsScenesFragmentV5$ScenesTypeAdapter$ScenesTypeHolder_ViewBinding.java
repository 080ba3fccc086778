/*
 * Wires the label and divider of one category tab row onto the holder's fields and sets them back
 * to null on unbind. Calling unbind a second time throws, because the first call clears the stored
 * target.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AbsScenesFragmentV5$ScenesTypeAdapter$ScenesTypeHolder_ViewBinding implements Unbinder {
  private AbsScenesFragmentV5.ScenesTypeAdapter.ScenesTypeHolder target;

  @UiThread
  public AbsScenesFragmentV5$ScenesTypeAdapter$ScenesTypeHolder_ViewBinding(
      AbsScenesFragmentV5.ScenesTypeAdapter.ScenesTypeHolder target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    // The divider is fetched as a plain View, so only the id lookup is checked, not its type.
    target.line = Utils.findRequiredView(source, R.id.split_line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsScenesFragmentV5.ScenesTypeAdapter.ScenesTypeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.line = null;
  }
}
