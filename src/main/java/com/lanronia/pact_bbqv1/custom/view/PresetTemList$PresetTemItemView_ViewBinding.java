/*
 * Finds the preset item's four views in the inflated layout and stores them in the
 * PresetTemItemView fields. It also wires clicks on the container and the edit icon to
 * onClickBtnTemContainer and onClickEdit. The two clickable views are kept here so that unbind can
 * remove their listeners after clearing the target's fields. unbind works only once and throws on
 * a second call.
 */
package com.lanronia.pact_bbqv1.custom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_bbqv1.R;

public class PresetTemList$PresetTemItemView_ViewBinding implements Unbinder {
  private PresetTemList.PresetTemItemView target;

  private View temContainerView;

  private View editIconView;

  @UiThread
  public PresetTemList$PresetTemItemView_ViewBinding(final PresetTemList.PresetTemItemView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tem_container, "field 'temContainer' and method 'onClickBtnTemContainer'");
    target.temContainer = view;
    temContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnTemContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_icon, "field 'editIconIv' and method 'onClickEdit'");
    // castView checks that the found view is an ImageView and fails, naming editIconIv, if the
    // layout holds another type.
    target.editIconIv = Utils.castView(view, R.id.edit_icon, "field 'editIconIv'", ImageView.class);
    editIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit();
      }
    });
    target.temTitleTv = Utils.findRequiredViewAsType(source, R.id.tem_title, "field 'temTitleTv'", TextView.class);
    target.temShowingTv = Utils.findRequiredViewAsType(source, R.id.tem_showing, "field 'temShowingTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the target's fields can still be cleared after this.target is set to
    // null.
    PresetTemList.PresetTemItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.temContainer = null;
    target.editIconIv = null;
    target.temTitleTv = null;
    target.temShowingTv = null;

    temContainerView.setOnClickListener(null);
    temContainerView = null;
    editIconView.setOnClickListener(null);
    editIconView = null;
  }
}
