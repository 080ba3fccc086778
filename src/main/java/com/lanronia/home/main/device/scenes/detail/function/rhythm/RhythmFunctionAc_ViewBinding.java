/*
 * Connects the data area and the save button by id, and routes clicks on the save and back views
 * through debouncing listeners to onClickSave and onClickBack. The save view is looked up once and
 * cast to ImageView, so the field and the click target are the same view. unbind nulls the fields,
 * removes both listeners and drops the stored activity. A second call to unbind throws
 * IllegalStateException.
 */
package com.lanronia.home.main.device.scenes.detail.function.rhythm;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class RhythmFunctionAc_ViewBinding implements Unbinder {
  private RhythmFunctionAc target;

  private View btnOkView;

  private View backView;

  @UiThread
  public RhythmFunctionAc_ViewBinding(final RhythmFunctionAc target, View source) {
    this.target = target;

    View view;
    target.rlData = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rlData'", PercentRelativeLayout.class);
    // If the view is missing, the lookup fails with a message that names both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClickSave'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", ImageView.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RhythmFunctionAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlData = null;
    target.btnOk = null;

    // Removing both listeners releases the anonymous listeners' references to the activity.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
