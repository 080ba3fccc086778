/*
 * Adds the bind-failure layout and retry button to the base view binding for
 * AbsBleWifiChooseWithBindAc. super binds the inherited views first, and unbind clears this
 * class's own two parts before delegating.
 */
package com.lanronia.base2light.ac;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AbsBleWifiChooseWithBindAc_ViewBinding extends AbsBleWifiChooseActivity_ViewBinding {
  private AbsBleWifiChooseWithBindAc target;

  private View bindRetryView;

  @UiThread
  public AbsBleWifiChooseWithBindAc_ViewBinding(AbsBleWifiChooseWithBindAc target, View source) {
    super(target, source);

    // Kept separate from super's target so this class can check and clear its own binding state.
    this.target = target;

    View view;
    target.bindFailLayout = Utils.findRequiredView(source, R.id.bind_fail_layout, "field 'bindFailLayout'");
    view = Utils.findRequiredView(source, R.id.bind_retry, "method 'onClickBindRetry'");
    bindRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBindRetry();
      }
    });
  }

  @Override
  public void unbind() {
    AbsBleWifiChooseWithBindAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindFailLayout = null;

    bindRetryView.setOnClickListener(null);
    bindRetryView = null;

    // Called last, so the base binding still detects a repeated unbind through its own target.
    super.unbind();
  }
}
