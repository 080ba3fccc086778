/*
 * Connects ProductAc to its layout with ButterKnife. It looks up each annotated view by id, stores
 * it in the activity's fields and attaches click listeners that forward to the activity's
 * handlers; unbind later reverses both steps.
 */
package com.lanronia.home.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

/**
 * Keeps the target and every view that received a listener, so unbind can detach those listeners
 * after clearing the target's fields.
 */
public class ProductAc_ViewBinding implements Unbinder {
  private ProductAc target;

  private View viewBack;

  private View viewRlSearch;

  private View viewIvDelete;

  private View viewSearch;

  private View viewBleSearch;

  /**
   * Each findRequired lookup throws when the id is missing from the layout, so a removed view
   * fails at bind time rather than later. DebouncingOnClickListener suppresses rapid repeat clicks
   * across these listeners.
   */
  @UiThread
  public ProductAc_ViewBinding(final ProductAc target, View source) {
    this.target = target;

    View view;
    target.classificationList = Utils.findRequiredViewAsType(source, R.id.model_list, "field 'classificationList'", RecyclerView.class);
    target.skuList = Utils.findRequiredViewAsType(source, R.id.sku_list, "field 'skuList'", RecyclerView.class);
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onClickRlSearch'");
    target.rlSearch = view;
    viewRlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRlSearch();
      }
    });
    target.rlDevice = Utils.findRequiredView(source, R.id.rl_device, "field 'rlDevice'");
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClickIvDelete'");
    // castView checks that the view found for iv_delete is an ImageView before storing it.
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIvDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ble_search, "method 'onClickBleSearch'");
    viewBleSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBleSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onClickSkuSearch'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSkuSearch();
      }
    });
  }

  /**
   * Clears the activity's view fields and removes every listener; a second call throws because
   * target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProductAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classificationList = null;
    target.skuList = null;
    target.deviceList = null;
    target.rlSearch = null;
    target.rlDevice = null;
    target.editText = null;
    target.ivDelete = null;

    viewRlSearch.setOnClickListener(null);
    viewRlSearch = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBleSearch.setOnClickListener(null);
    viewBleSearch = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
