/*
 * Wires a CoverElectAc's views once its layout exists. The constructor looks up the clip view, the
 * list, the preview image and the loading container by id, and stores them in the target's fields.
 * It also attaches debounced click listeners that forward to the target's handlers. unbind()
 * reverses this by nulling those fields and detaching each listener, and it may run only once per
 * binding, because a second call finds target already null and throws.
 */
package com.lanronia.base2home.community.video;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.ClipView;

public class CoverElectAc_ViewBinding implements Unbinder {
  private CoverElectAc target;

  private View viewLoadingContainer;

  /**
   * btn_cancel and btn_apply have no field on the target, so these references are the only way
   * unbind() can reach them to detach their listeners.
   */
  private View viewBtnCancel;

  private View viewBtnApply;

  @UiThread
  public CoverElectAc_ViewBinding(final CoverElectAc target, View source) {
    this.target = target;

    View view;
    target.clipView = Utils.findRequiredViewAsType(source, R.id.clip_view, "field 'clipView'", ClipView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.choosePicShowingIv = Utils.findRequiredViewAsType(source, R.id.choose_pic_showing, "field 'choosePicShowingIv'", ImageView.class);
    // The loading container is both a target field and a click source, so one lookup serves both
    // roles; findRequiredView fails with the quoted description if source lacks the id.
    view = Utils.findRequiredView(source, R.id.loading_container, "field 'loadingContainer' and method 'onClickLoadingContainer'");
    target.loadingContainer = view;
    viewLoadingContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoadingContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickBack'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Cancel and apply pass the clicked view through, while the loading container's handler
        // takes no argument.
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onClickSave'");
    viewBtnApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSave(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoverElectAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used, so a repeat call throws at the check above
    // instead of touching fields that are already null.
    this.target = null;

    target.clipView = null;
    target.rv = null;
    target.choosePicShowingIv = null;
    target.loadingContainer = null;

    viewLoadingContainer.setOnClickListener(null);
    viewLoadingContainer = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnApply.setOnClickListener(null);
    viewBtnApply = null;
  }
}
