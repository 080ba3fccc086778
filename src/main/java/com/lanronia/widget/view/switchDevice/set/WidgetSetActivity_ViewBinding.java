/*
 * Binds WidgetSetActivity's views and click handlers for Butter Knife. The constructor looks up
 * each view in source, stores it in the activity's fields, and attaches debouncing click listeners
 * that call onShowMore, onBtnOk and onBtnBack. unbind reverses all of this.
 */
package com.lanronia.widget.view.switchDevice.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.widget.R;

public class WidgetSetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings were already cleared.
   */
  private WidgetSetActivity target;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View tvShowMoreView;

  private View ivShowMoreView;

  private View btnOkView;

  private View btnBackView;

  /**
   * The findRequired calls throw when an id is absent from source, naming the field or method in
   * the message. Both show-more views route to the same onShowMore handler.
   */
  @UiThread
  public WidgetSetActivity_ViewBinding(final WidgetSetActivity target, View source) {
    this.target = target;

    View view;
    target.rvDeviceScenes = Utils.findRequiredViewAsType(source, R.id.rcDeviceScenes, "field 'rvDeviceScenes'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvShowMore, "field 'tvShowMore' and method 'onShowMore'");
    target.tvShowMore = Utils.castView(view, R.id.tvShowMore, "field 'tvShowMore'", TextView.class);
    tvShowMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShowMore(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShowMore, "field 'ivShowMore' and method 'onShowMore'");
    target.ivShowMore = Utils.castView(view, R.id.ivShowMore, "field 'ivShowMore'", ImageView.class);
    ivShowMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShowMore(clicked);
      }
    });
    target.tvTypeTag = Utils.findRequiredViewAsType(source, R.id.tvTypeTag, "field 'tvTypeTag'", TextView.class);
    target.tvAddedNum = Utils.findRequiredViewAsType(source, R.id.tvAddedNum, "field 'tvAddedNum'", TextView.class);
    target.llTypeContainer = Utils.findRequiredViewAsType(source, R.id.llTypeContainer, "field 'llTypeContainer'", LinearLayout.class);
    target.rvAddedDevicesScenes = Utils.findRequiredViewAsType(source, R.id.rcAddedDevicesScenes, "field 'rvAddedDevicesScenes'", DragSortRecyclerView.class);
    // btn_ok and btn_back have no fields in the activity; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onBtnOk'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnOk(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnBack(clicked);
      }
    });
  }

  /**
   * Allowed once: a second call throws IllegalStateException. Nulls every bound field and removes
   * each listener so the views no longer call into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    WidgetSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDeviceScenes = null;
    target.tvShowMore = null;
    target.ivShowMore = null;
    target.tvTypeTag = null;
    target.tvAddedNum = null;
    target.llTypeContainer = null;
    target.rvAddedDevicesScenes = null;

    tvShowMoreView.setOnClickListener(null);
    tvShowMoreView = null;
    ivShowMoreView.setOnClickListener(null);
    ivShowMoreView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
