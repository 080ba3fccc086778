/*
 * Connects a ViewDiyBaseInfo to its inflated layout. It looks up each required view in source,
 * stores the four typed views in the target's fields, and attaches a debouncing click listener to
 * six views that call the target's three edit handlers, two views per handler. It keeps its own
 * references to those six views so that unbind can detach their listeners later. unbind clears
 * both the target's fields and these references, and may be called only once.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class ViewDiyBaseInfo_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private ViewDiyBaseInfo target;

  private View diyNameView;

  private View diyIconView;

  private View groupNameView;

  private View diyNameArrowView;

  private View diyIconArrowView;

  private View groupArrowView;

  @UiThread
  public ViewDiyBaseInfo_ViewBinding(final ViewDiyBaseInfo target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the description text if the id is absent, and castView checks
    // that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_diy_name, "field 'tvDiyName' and method 'onClickEditDiyName'");
    target.tvDiyName = Utils.castView(view, R.id.tv_diy_name, "field 'tvDiyName'", TextView.class);
    diyNameView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, then calls
    // doClick. ViewDiyBaseInfo also applies its own rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditDiyName();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_diy_icon, "field 'ivDiyIcon' and method 'onClickEditDiyIcon'");
    target.ivDiyIcon = Utils.castView(view, R.id.iv_diy_icon, "field 'ivDiyIcon'", ImageView.class);
    diyIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditDiyIcon();
      }
    });
    // iv_self_icon has no click handler, so no view reference is kept for it.
    target.ivSelfIcon = Utils.findRequiredViewAsType(source, R.id.iv_self_icon, "field 'ivSelfIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName' and method 'onClickEditDiyGroup'");
    target.tvGroupName = Utils.castView(view, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    groupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditDiyGroup();
      }
    });
    // The arrow views are not stored in the target; they only route clicks to the same handlers as
    // the labels.
    view = Utils.findRequiredView(source, R.id.img_diy_name_arrow, "method 'onClickEditDiyName'");
    diyNameArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditDiyName();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_diy_icon_arrow, "method 'onClickEditDiyIcon'");
    diyIconArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditDiyIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_diy_group_arrow, "method 'onClickEditDiyGroup'");
    groupArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditDiyGroup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and cleared, so a second call hits the IllegalStateException.
    ViewDiyBaseInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the fields nulled, the view's setters return early.
    target.tvDiyName = null;
    target.ivDiyIcon = null;
    target.ivSelfIcon = null;
    target.tvGroupName = null;

    // Each stored view loses its listener before its reference is cleared, so the view no longer
    // calls into the target.
    diyNameView.setOnClickListener(null);
    diyNameView = null;
    diyIconView.setOnClickListener(null);
    diyIconView = null;
    groupNameView.setOnClickListener(null);
    groupNameView = null;
    diyNameArrowView.setOnClickListener(null);
    diyNameArrowView = null;
    diyIconArrowView.setOnClickListener(null);
    diyIconArrowView = null;
    groupArrowView.setOnClickListener(null);
    groupArrowView = null;
  }
}
