/*
 * Binds the label TextView of one tab row holder and clears it on unbind. A second unbind throws
 * IllegalStateException because target is nulled by the first.
 */
package com.lanronia.scalev1.adjust.analysis;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.scalev1.R;

public class DataAnalysisAc$TypeAdapter$TypeHolder_ViewBinding implements Unbinder {
  private DataAnalysisAc.TypeAdapter.TypeHolder target;

  @UiThread
  public DataAnalysisAc$TypeAdapter$TypeHolder_ViewBinding(DataAnalysisAc.TypeAdapter.TypeHolder target,
      View source) {
    this.target = target;

    // The lookup searches only the row's own view, so each recycled holder keeps its own label.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataAnalysisAc.TypeAdapter.TypeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
  }
}
