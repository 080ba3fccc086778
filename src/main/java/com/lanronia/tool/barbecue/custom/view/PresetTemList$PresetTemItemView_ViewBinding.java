/*
 * Wires a PresetTemItemView to its inflated layout. The container and the edit icon each get a
 * field and a debouncing click listener that calls the item's handler, while the title and value
 * texts get fields only. unbind clears the same fields and listeners, and may run only once per
 * binding.
 */
package com.lanronia.tool.barbecue.custom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.tool.barbecue.R;

public class PresetTemList$PresetTemItemView_ViewBinding implements Unbinder {
  private PresetTemList.PresetTemItemView target;

  private View temContainerView;

  private View editIconView;

  @UiThread
  public PresetTemList$PresetTemItemView_ViewBinding(final PresetTemList.PresetTemItemView target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tem_container, "field 'temContainer' and method 'onClickBtnTemContainer'");
    target.temContainer = view;
    // The view is also kept here so unbind can still remove its listener after the target's field
    // is nulled.
    temContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnTemContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_icon, "field 'editIconIv' and method 'onClickEdit'");
    // castView throws if the edit_icon view is not an ImageView, naming the field in the message.
    target.editIconIv = Utils.castView(view, R.id.edit_icon, "field 'editIconIv'", ImageView.class);
    editIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    target.temTitleTv = Utils.findRequiredViewAsType(source, R.id.tem_title, "field 'temTitleTv'", TextView.class);
    target.temShowingTv = Utils.findRequiredViewAsType(source, R.id.tem_showing, "field 'temShowingTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the target's fields can still be cleared after this.target is nulled; a
    // second call throws.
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
