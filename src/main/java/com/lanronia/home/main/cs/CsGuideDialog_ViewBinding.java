/*
 * ButterKnife binding that connects the dialog's cs_guide_container view to onClickCsContainer and
 * removes that link on unbind. It must be built against the dialog's inflated layout, and unbind
 * works once: a second call throws because target is already null.
 */
package com.lanronia.home.main.cs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class CsGuideDialog_ViewBinding implements Unbinder {
  private CsGuideDialog target;

  private View csGuideContainerView;

  @UiThread
  public CsGuideDialog_ViewBinding(final CsGuideDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the description string names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.cs_guide_container, "method 'onClickCsContainer'");
    csGuideContainerView = view;
    // ButterKnife's debouncing listener ignores a rapid repeat tap, so hide is not run twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCsContainer(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Dropping the listener releases the anonymous class's reference to the dialog.
    csGuideContainerView.setOnClickListener(null);
    csGuideContainerView = null;
  }
}
