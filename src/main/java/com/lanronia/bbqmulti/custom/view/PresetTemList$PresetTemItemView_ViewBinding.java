/*
 * ButterKnife binding for a preset temperature item. The constructor finds each required view,
 * assigns it to the matching field on the target, and attaches debounced click listeners to the
 * container and the edit icon. The listeners call onClickBtnTemContainer and onClickEdit. unbind
 * may run once; it nulls the target's view fields and removes both listeners.
 */
package com.lanronia.bbqmulti.custom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.bbqmulti.R;

public class PresetTemList$PresetTemItemView_ViewBinding implements Unbinder {
  private PresetTemList.PresetTemItemView target;

  private View viewTemContainer;

  private View viewEditIcon;

  @UiThread
  public PresetTemList$PresetTemItemView_ViewBinding(PresetTemList.PresetTemItemView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method if the layout lacks the
    // id, so the layout and the annotations must stay in step.
    view = Utils.findRequiredView(source, R.id.tem_container, "field 'temContainer' and method 'onClickBtnTemContainer'");
    target.temContainer = view;
    viewTemContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnTemContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_icon, "field 'editIconIv' and method 'onClickEdit'");
    // castView checks that the found view is an ImageView before it is stored in the typed field.
    target.editIconIv = Utils.castView(view, R.id.edit_icon, "field 'editIconIv'", ImageView.class);
    viewEditIcon = view;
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
    // The target is kept in a local so its fields can still be nulled after this.target is
    // cleared, which marks the binding as used.
    PresetTemList.PresetTemItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.temContainer = null;
    target.editIconIv = null;
    target.temTitleTv = null;
    target.temShowingTv = null;

    // Removing the listeners stops the views from holding references back to the item after
    // unbind.
    viewTemContainer.setOnClickListener(null);
    viewTemContainer = null;
    viewEditIcon.setOnClickListener(null);
    viewEditIcon = null;
  }
}
