/*
 * Butter Knife binder for TabMyDeviceFragment. The constructor finds each required view in source
 * by id, stores it in the fragment's fields, and attaches debounced click listeners that call the
 * fragment's handlers. Both gateway views route to onClickGw. A missing or wrongly typed view
 * makes the lookup throw IllegalStateException, with the quoted description in its message. unbind
 * clears the fields and listeners and may run only once.
 */
package com.lanronia.home.main.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class TabMyDeviceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already cleared.
   */
  private TabMyDeviceFragment target;

  /**
   * These click-view references exist only so that unbind can detach the listeners.
   */
  private View tvDeviceView;

  private View tvScenesView;

  private View ivAddView;

  private View ivShowTypeView;

  private View ivGwView;

  private View gwOfflineView;

  @UiThread
  public TabMyDeviceFragment_ViewBinding(final TabMyDeviceFragment target, View source) {
    this.target = target;

    // Views without click handlers are only looked up and assigned.
    target.topFlag = Utils.findRequiredView(source, R.id.view_center, "field 'topFlag'");
    target.area_viewpager = Utils.findRequiredViewAsType(source, R.id.area_viewpager, "field 'area_viewpager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_device, "field 'tv_device' and method 'onClickBtnDevice'");
    target.tv_device = Utils.castView(view, R.id.tv_device, "field 'tv_device'", TextView.class);
    tvDeviceView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // re-enables clicks after the current one, so a fast double tap runs onClickBtnDevice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scenes, "field 'tv_scenes' and method 'onClickBtnScenes'");
    target.tv_scenes = Utils.castView(view, R.id.tv_scenes, "field 'tv_scenes'", TextView.class);
    tvScenesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnScenes();
      }
    });
    // onAddDevices receives the clicked view so that it can throttle by its id.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'img_btn_add' and method 'onAddDevices'");
    target.img_btn_add = Utils.castView(view, R.id.iv_add, "field 'img_btn_add'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddDevices(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_type, "field 'ivShowType' and method 'onShowTypeClick'");
    target.ivShowType = Utils.castView(view, R.id.iv_show_type, "field 'ivShowType'", ImageView.class);
    ivShowTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowTypeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gw, "field 'ivGw' and method 'onClickGw'");
    target.ivGw = Utils.castView(view, R.id.iv_gw, "field 'ivGw'", ImageView.class);
    ivGwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGw();
      }
    });
    // gw_offline shares the onClickGw handler with iv_gw.
    view = Utils.findRequiredView(source, R.id.gw_offline, "field 'gwOffline' and method 'onClickGw'");
    target.gwOffline = Utils.castView(view, R.id.gw_offline, "field 'gwOffline'", ImageView.class);
    gwOfflineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGw();
      }
    });
    target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabMyDeviceFragment target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast.
    this.target = null;

    target.topFlag = null;
    target.area_viewpager = null;
    target.tv_device = null;
    target.tv_scenes = null;
    target.img_btn_add = null;
    target.ivShowType = null;
    target.ivGw = null;
    target.gwOffline = null;
    target.ivTopBg = null;

    // The anonymous listeners capture the fragment, so detaching them drops the views' references
    // to it.
    tvDeviceView.setOnClickListener(null);
    tvDeviceView = null;
    tvScenesView.setOnClickListener(null);
    tvScenesView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivShowTypeView.setOnClickListener(null);
    ivShowTypeView = null;
    ivGwView.setOnClickListener(null);
    ivGwView = null;
    gwOfflineView.setOnClickListener(null);
    gwOfflineView = null;
  }
}
