/*
 * Sets SubHorizontalViewHolder's icon and play fields and sends taps on both to its
 * onSubHorizontalClick. Debouncing listeners ignore rapid repeat taps. The two clicked views are
 * kept in fields so unbind can detach their listeners as well as clear the holder's references.
 * unbind works only once; a repeat call throws IllegalStateException.
 */
package com.lanronia.home.main.deals;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class SubHorizontalAdapter$SubHorizontalViewHolder_ViewBinding implements Unbinder {
  private SubHorizontalAdapter.SubHorizontalViewHolder target;

  private View iconClickView;

  private View playClickView;

  @UiThread
  public SubHorizontalAdapter$SubHorizontalViewHolder_ViewBinding(
      final SubHorizontalAdapter.SubHorizontalViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sub_horizontal_icon, "field 'icon' and method 'onSubHorizontalClick'");
    // castView checks that the icon really is an ImageView; play stays a plain View.
    target.icon = Utils.castView(view, R.id.sub_horizontal_icon, "field 'icon'", ImageView.class);
    iconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubHorizontalClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sub_horizontal_play, "field 'play' and method 'onSubHorizontalClick'");
    target.play = view;
    playClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubHorizontalClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubHorizontalAdapter.SubHorizontalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.play = null;

    // Detaching the listeners stops taps from reaching a holder whose view fields are now null.
    iconClickView.setOnClickListener(null);
    iconClickView = null;
    playClickView.setOnClickListener(null);
    playClickView = null;
  }
}
