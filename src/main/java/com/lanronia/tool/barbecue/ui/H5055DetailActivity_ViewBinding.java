/*
 * Connects the detail screen's inflated views to the activity's fields and sends clicks from the
 * settings button, the back button and six needle views to the activity's handlers. The
 * constructor must run on the UI thread once the layout under source exists. Each lookup throws if
 * its id is missing or the view has the wrong type. unbind undoes the work and can succeed only
 * once.
 */
package com.lanronia.tool.barbecue.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.tool.barbecue.R;

public class H5055DetailActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind runs, so a null value here means the bindings are already cleared.
   */
  private H5055DetailActivity target;

  /**
   * These eight views are kept here so unbind can detach their listeners; the back and needle
   * views have no field on the activity, so this is their only reference.
   */
  private View viewBtnSetting;

  private View viewBtnBack;

  private View viewNeedle1;

  private View viewNeedle2;

  private View viewNeedle3;

  private View viewNeedle4;

  private View viewNeedle5;

  private View viewNeedle6;

  @UiThread
  public H5055DetailActivity_ViewBinding(final H5055DetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the exception message if the view cannot be found.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    // btn_setting is both a field and a click source, so it is looked up once as a plain View and
    // then cast, letting one lookup serve both uses.
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSettingIv' and method 'btn_setting'");
    target.btnSettingIv = Utils.castView(view, R.id.btn_setting, "field 'btnSettingIv'", ImageView.class);
    viewBtnSetting = view;
    // A debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls btn_setting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_setting(v);
      }
    });
    target.versionFlag = Utils.findRequiredView(source, R.id.version_flag, "field 'versionFlag'");
    target.bleUnableContainer = Utils.findRequiredView(source, R.id.ble_unable_container, "field 'bleUnableContainer'");
    target.detail_page = Utils.findRequiredView(source, R.id.detail_page, "field 'detail_page'");
    target.needle_pager = Utils.findRequiredViewAsType(source, R.id.needle_pager, "field 'needle_pager'", ViewPager.class);
    target.needle_indicator = Utils.findRequiredViewAsType(source, R.id.needle_indicator, "field 'needle_indicator'", RadioGroup.class);
    target.gpsMsgTv = Utils.findRequiredViewAsType(source, R.id.gps_msg, "field 'gpsMsgTv'", TextView.class);
    // btn_back only has a click handler and no field on the target, so it is looked up without a
    // cast.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_back(v);
      }
    });
    // All six needle views call the same onTabClick, so the handler must tell them apart by the id
    // of the view it receives.
    view = Utils.findRequiredView(source, R.id.needle1, "method 'onTabClick'");
    viewNeedle1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.needle2, "method 'onTabClick'");
    viewNeedle2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.needle3, "method 'onTabClick'");
    viewNeedle3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.needle4, "method 'onTabClick'");
    viewNeedle4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.needle5, "method 'onTabClick'");
    viewNeedle5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.needle6, "method 'onTabClick'");
    viewNeedle6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind hits the
    // null check and throws instead of clearing fields twice.
    H5055DetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.btnSettingIv = null;
    target.versionFlag = null;
    target.bleUnableContainer = null;
    target.detail_page = null;
    target.needle_pager = null;
    target.needle_indicator = null;
    target.gpsMsgTv = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable after unbind.
    viewBtnSetting.setOnClickListener(null);
    viewBtnSetting = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewNeedle1.setOnClickListener(null);
    viewNeedle1 = null;
    viewNeedle2.setOnClickListener(null);
    viewNeedle2 = null;
    viewNeedle3.setOnClickListener(null);
    viewNeedle3 = null;
    viewNeedle4.setOnClickListener(null);
    viewNeedle4 = null;
    viewNeedle5.setOnClickListener(null);
    viewNeedle5 = null;
    viewNeedle6.setOnClickListener(null);
    viewNeedle6 = null;
  }
}
