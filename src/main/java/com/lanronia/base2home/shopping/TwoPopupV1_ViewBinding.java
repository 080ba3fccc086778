/*
 * Binds TwoPopupV1's four views from an inflated layout and wires their clicks to the dialog's
 * handlers. Each required view is looked up by id, cast to ImageView where the field needs it,
 * stored on the target and kept locally, so unbind can later detach its listener. Clicks go
 * through DebouncingOnClickListener before reaching the handler, and both the container and the
 * feature button call onClickDialogContainer.
 */
package com.lanronia.base2home.shopping;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class TwoPopupV1_ViewBinding implements Unbinder {
  private TwoPopupV1 target;

  private View dialogContainerView;
  private View btnFeatureView;
  private View btnTopFeatureView;
  private View btnBottomFeatureView;

  @UiThread
  public TwoPopupV1_ViewBinding(TwoPopupV1 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_container, "field 'dialogContainer' and method 'onClickDialogContainer'");
    target.dialogContainer = view;
    dialogContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDialogContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feature, "field 'btnFeatureTv' and method 'onClickDialogContainer'");
    target.btnFeatureTv = Utils.castView(view, R.id.btn_feature, "field 'btnFeatureTv'", ImageView.class);
    btnFeatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDialogContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_top_feature, "field 'btnTopFeatureIv' and method 'onClickTopFeature'");
    target.btnTopFeatureIv = Utils.castView(view, R.id.btn_top_feature, "field 'btnTopFeatureIv'", ImageView.class);
    btnTopFeatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopFeature();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bottom_feature, "field 'btnBottomFeatureIv' and method 'onClickBottomFeature'");
    target.btnBottomFeatureIv = Utils.castView(view, R.id.btn_bottom_feature, "field 'btnBottomFeatureIv'", ImageView.class);
    btnBottomFeatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBottomFeature();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException instead of running
    // twice. The dialog's fields are nulled and each view's click listener is removed, so the
    // views no longer hold references back to the dialog.
    TwoPopupV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogContainer = null;
    target.btnFeatureTv = null;
    target.btnTopFeatureIv = null;
    target.btnBottomFeatureIv = null;

    dialogContainerView.setOnClickListener(null);
    dialogContainerView = null;
    btnFeatureView.setOnClickListener(null);
    btnFeatureView = null;
    btnTopFeatureView.setOnClickListener(null);
    btnTopFeatureView = null;
    btnBottomFeatureView.setOnClickListener(null);
    btnBottomFeatureView = null;
  }
}
