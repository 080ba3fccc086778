/*
 * ButterKnife binding for ImgShowAc. The constructor finds each view in the source hierarchy,
 * stores it in the activity's fields and wires the click handlers. It keeps its own references to
 * the clickable views so unbind can detach their listeners. findRequiredView throws for any
 * missing id, so the layout must contain every id used here.
 */
package com.lanronia.h5026.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h5026.R;

public class ImgShowAc_ViewBinding implements Unbinder {
  private ImgShowAc target;

  /**
   * Kept separately from the activity's fields because close and rotating have no field there, and
   * unbind needs all five views to clear their listeners.
   */
  private View topContainerView;

  private View bottomContainerView;

  private View save2GalleryView;

  private View closeView;

  private View rotatingView;

  @UiThread
  public ImgShowAc_ViewBinding(final ImgShowAc target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // The top and bottom bars share onClickAnimSpace, so tapping either one toggles both.
    view = Utils.findRequiredView(source, R.id.top_container, "field 'topContainer' and method 'onClickAnimSpace'");
    target.topContainer = view;
    topContainerView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread re-enables
    // them. The gate is shared by every such listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAnimSpace();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_container, "field 'bottomContainer' and method 'onClickAnimSpace'");
    target.bottomContainer = view;
    bottomContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAnimSpace();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_2_gallery, "field 'save2GalleryIv' and method 'onClickSave2Gallery'");
    // The cast comes after the lookup so the same view can serve both as the field and as the
    // click source.
    target.save2GalleryIv = Utils.castView(view, R.id.save_2_gallery, "field 'save2GalleryIv'", ImageView.class);
    save2GalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave2Gallery();
      }
    });
    target.thumbnailContainer = Utils.findRequiredViewAsType(source, R.id.thumbnail_container, "field 'thumbnailContainer'", LinearLayout.class);
    // Close binds only a method, and the clicked view is passed on so onClickClose can disable it.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rotating, "method 'onClickRotate'");
    rotatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRotate();
      }
    });
  }

  /**
   * Clears target first so a second call throws. It then nulls the activity's fields and removes
   * every listener, leaving no reference from the views back to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ImgShowAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.title = null;
    target.topContainer = null;
    target.bottomContainer = null;
    target.save2GalleryIv = null;
    target.thumbnailContainer = null;

    topContainerView.setOnClickListener(null);
    topContainerView = null;
    bottomContainerView.setOnClickListener(null);
    bottomContainerView = null;
    save2GalleryView.setOnClickListener(null);
    save2GalleryView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    rotatingView.setOnClickListener(null);
    rotatingView = null;
  }
}
