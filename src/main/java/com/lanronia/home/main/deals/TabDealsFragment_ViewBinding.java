/*
 * Binds the deals tab fragment's views: the content scroll view, banner pager, code banner, deals
 * list, DIY container, pull-down view, network-error view, top bar and site selector. Three views
 * (site icon, site background and site arrow) all call onClickSite through debouncing listeners,
 * so a tap on any of them runs the same handler and quick double taps are ignored. Every lookup is
 * required, so a missing id or a wrong view type fails at bind time with a message naming the
 * field. unbind nulls each fragment field and detaches the three click listeners; calling it twice
 * throws.
 */
package com.lanronia.home.main.deals;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.CodeBanner;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.home.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class TabDealsFragment_ViewBinding implements Unbinder {
  private TabDealsFragment target;

  /**
   * The clicked views are held only so unbind can remove their listeners.
   */
  private View siteIconClickView;

  private View siteBgClickView;

  private View siteArrowClickView;

  @UiThread
  public TabDealsFragment_ViewBinding(final TabDealsFragment target, View source) {
    this.target = target;

    View view;
    target.topFlag = Utils.findRequiredView(source, R.id.top_flag, "field 'topFlag'");
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'contentContainer'", ScrollView.class);
    target.bannerContent = Utils.findRequiredViewAsType(source, R.id.banner_content, "field 'bannerContent'", ViewPager.class);
    target.codeBanner = Utils.findRequiredViewAsType(source, R.id.banner_code_container, "field 'codeBanner'", CodeBanner.class);
    target.dealsList = Utils.findRequiredViewAsType(source, R.id.deals_list, "field 'dealsList'", RecyclerView.class);
    target.savvyUserNoContentContainer = Utils.findRequiredView(source, R.id.savvy_user_no_content_container, "field 'savvyUserNoContentContainer'");
    // site_icon is both an ImageView field on the fragment and a click source.
    view = Utils.findRequiredView(source, R.id.site_icon, "field 'siteIconIv' and method 'onClickSite'");
    target.siteIconIv = Utils.castView(view, R.id.site_icon, "field 'siteIconIv'", ImageView.class);
    siteIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSite();
      }
    });
    target.noContentIconIv = Utils.findRequiredViewAsType(source, R.id.no_content_icon, "field 'noContentIconIv'", ImageView.class);
    target.pullDown = Utils.findRequiredViewAsType(source, R.id.pull_down, "field 'pullDown'", PullDownView.class);
    target.diyContainer = Utils.findRequiredViewAsType(source, R.id.diy_container, "field 'diyContainer'", PercentLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.site_bg, "field 'siteBg' and method 'onClickSite'");
    target.siteBg = view;
    siteBgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSite();
      }
    });
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.net_error_container, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    target.topBarBg = Utils.findRequiredViewAsType(source, R.id.top_bar_bg, "field 'topBarBg'", ImageView.class);
    // The arrow is wired only for clicks; no fragment field refers to it.
    view = Utils.findRequiredView(source, R.id.site_arrow_list, "method 'onClickSite'");
    siteArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TabDealsFragment target = this.target;
    // Guards against unbinding twice; target is cleared before the fields so a repeat call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topFlag = null;
    target.contentContainer = null;
    target.bannerContent = null;
    target.codeBanner = null;
    target.dealsList = null;
    target.savvyUserNoContentContainer = null;
    target.siteIconIv = null;
    target.noContentIconIv = null;
    target.pullDown = null;
    target.diyContainer = null;
    target.siteBg = null;
    target.netFailFreshViewV1 = null;
    target.topBarBg = null;

    // Removing the listeners keeps taps from calling onClickSite on a fragment whose view fields
    // are now null.
    siteIconClickView.setOnClickListener(null);
    siteIconClickView = null;
    siteBgClickView.setOnClickListener(null);
    siteBgClickView = null;
    siteArrowClickView.setOnClickListener(null);
    siteArrowClickView = null;
  }
}
