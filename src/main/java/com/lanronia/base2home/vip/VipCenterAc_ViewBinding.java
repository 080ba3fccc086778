/*
 * Binds the views of a VipCenterAc layout to that activity's fields and routes clicks on eleven of
 * those views to its handler methods, then undoes both in unbind. The constructor looks up each
 * view by id under the given root and casts it where the field has a narrower type. It attaches a
 * debouncing click listener that calls back into the target, and it keeps each listened-to view in
 * a field of its own. unbind must follow construction and may run once: it nulls the target's view
 * fields and detaches every listener the constructor attached.
 */
package com.lanronia.base2home.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.NetFailFreshViewV3;

public class VipCenterAc_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set in the constructor and nulled by unbind, which
   * uses that null to reject a second call.
   */
  private VipCenterAc target;

  /**
   * These fields hold each view that was given a click listener, including back and the record
   * icons and labels, which have no target field. unbind can then remove every listener without
   * going through the target.
   */
  private View headerLtIconView;
  private View netFailContainerOuterView;
  private View siteIconIvView;
  private View siteArrowIconIvView;
  private View beSavvyUserContainerView;
  private View vipTipsContainerView;
  private View backView;
  private View pointRecordIconView;
  private View pointsHistoryLabelView;
  private View exchangeRecordIconView;
  private View exchangeHistoryLabelView;

  /**
   * Must run on the UI thread. source is the root searched for every id. A missing id, or a view
   * whose type does not fit the field, makes the lookup throw with the quoted description naming
   * the field or method. Lookups run in order, so an earlier failure leaves the later fields
   * unset.
   */
  @UiThread
  public VipCenterAc_ViewBinding(final VipCenterAc target, View source) {
    this.target = target;

    // A reused slot for views that need a listener, whether or not they also get a field.
    View view;
    view = Utils.findRequiredView(source, R.id.header_lt_icon, "field 'headerLtIcon' and method 'onClickUserHome'");
    target.headerLtIcon = Utils.castView(view, R.id.header_lt_icon, "field 'headerLtIcon'", ImageView.class);
    headerLtIconView = view;
    // The debouncing listener suppresses a rapid repeat click before it reaches the handler, so a
    // quick double tap calls onClickUserHome once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUserHome();
      }
    });
    // Views whose fields are typed as plain View use findRequiredView with no cast. Typed fields
    // use findRequiredViewAsType, which also checks the class.
    target.pointsRtShowingContainer = Utils.findRequiredView(source, R.id.points_rt_showing_container, "field 'pointsRtShowingContainer'");
    target.pointsRtShowingTv = Utils.findRequiredViewAsType(source, R.id.points_rt_showing, "field 'pointsRtShowingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.net_fail_container_outer, "field 'netFailContainerOuter' and method 'onClickBtnNetFailContainer'");
    target.netFailContainerOuter = Utils.castView(view, R.id.net_fail_container_outer, "field 'netFailContainerOuter'", NetFailFreshViewV1.class);
    netFailContainerOuterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnNetFailContainer();
      }
    });
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.scroll_contaienr, "field 'scrollContainer'", NestedScrollView.class);
    target.pointsCenterShowingTv = Utils.findRequiredViewAsType(source, R.id.points_center_showing, "field 'pointsCenterShowingTv'", TextView.class);
    target.beSavvyUserTv = Utils.findRequiredViewAsType(source, R.id.be_savvy_user, "field 'beSavvyUserTv'", TextView.class);
    target.pointsOpContainer = Utils.findRequiredView(source, R.id.points_op_container, "field 'pointsOpContainer'");
    target.siteChooseContainerFlag = Utils.findRequiredViewAsType(source, R.id.site_choose_container_flag, "field 'siteChooseContainerFlag'", TextView.class);
    // The site icon and the arrow beside it both call onClickSiteChoose. Tapping either one gives
    // the same result, and each still keeps its own stored reference for unbind.
    view = Utils.findRequiredView(source, R.id.site_icon, "field 'siteIconIv' and method 'onClickSiteChoose'");
    target.siteIconIv = Utils.castView(view, R.id.site_icon, "field 'siteIconIv'", ImageView.class);
    siteIconIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSiteChoose();
      }
    });
    view = Utils.findRequiredView(source, R.id.site_arrow_icon, "field 'siteArrowIconIv' and method 'onClickSiteChoose'");
    target.siteArrowIconIv = Utils.castView(view, R.id.site_arrow_icon, "field 'siteArrowIconIv'", ImageView.class);
    siteArrowIconIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSiteChoose();
      }
    });
    target.goodsList = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'goodsList'", RecyclerView.class);
    target.noGoodsContainer = Utils.findRequiredView(source, R.id.no_goods_container, "field 'noGoodsContainer'");
    view = Utils.findRequiredView(source, R.id.be_savvy_user_container, "field 'beSavvyUserContainer' and method 'onClickBtnBeSavvyUser'");
    // The field is a plain View, so the found view is assigned without castView.
    target.beSavvyUserContainer = view;
    beSavvyUserContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBeSavvyUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_tips_container, "field 'vipTipsContainer' and method 'onClickBtnVipTips'");
    target.vipTipsContainer = view;
    vipTipsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnVipTips();
      }
    });
    // The inner net-fail view gets only a field. Unlike the outer one, it has no click listener
    // here.
    target.netFailContainerInner = Utils.findRequiredViewAsType(source, R.id.net_fail_container_inner, "field 'netFailContainerInner'", NetFailFreshViewV3.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", TextView.class);
    target.ivIconFlag = Utils.findRequiredViewAsType(source, R.id.iv_icon_flag, "field 'ivIconFlag'", ImageView.class);
    // These lookups come after the listeners above. If the layout lacks any of these ids, the
    // binding throws after those listeners are already attached.
    target.integralCurveContainer = Utils.findRequiredView(source,R.id.vip_integral_curve,"field 'integralCurveContainer'");
    target.allPointsContainer = Utils.findRequiredView(source,R.id.all_points_container,"field 'allPointsContainer'");
    target.scrollTitle = Utils.findRequiredViewAsType(source,R.id.scroll_title,"field 'scrollTitle'", TextView.class);
    target.tv_showAllPoints = Utils.findRequiredViewAsType(source,R.id.show_all_points,"field 'tv_showAllPoints'", TextView.class);
    target.bgGradient = Utils.findRequiredViewAsType(source,R.id.bg_gradient,"field 'bgGradient'", TextView.class);
    target.pointsContainerCenter = Utils.findRequiredView(source,R.id.points_container_center,"field 'pointsContainerCenter'");
    // back has no target field. Its handler is the only one here that receives the clicked view as
    // an argument.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    // The points-record icon and its history label both lead to onClick2PointsRecord. The exchange
    // icon and label below are paired the same way with onClick2ExchangeRecord.
    view = Utils.findRequiredView(source, R.id.point_record_icon, "method 'onClick2PointsRecord'");
    pointRecordIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2PointsRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.points_history_label, "method 'onClick2PointsRecord'");
    pointsHistoryLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2PointsRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_record_icon, "method 'onClick2ExchangeRecord'");
    exchangeRecordIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2ExchangeRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_history_label, "method 'onClick2ExchangeRecord'");
    exchangeHistoryLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2ExchangeRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view references lets the view tree be collected even if the activity
    // object outlives it. Code in the activity that reads these fields after unbind sees null.
    target.headerLtIcon = null;
    target.pointsRtShowingContainer = null;
    target.pointsRtShowingTv = null;
    target.netFailContainerOuter = null;
    target.scrollContainer = null;
    target.pointsCenterShowingTv = null;
    target.beSavvyUserTv = null;
    target.pointsOpContainer = null;
    target.siteChooseContainerFlag = null;
    target.siteIconIv = null;
    target.siteArrowIconIv = null;
    target.goodsList = null;
    target.noGoodsContainer = null;
    target.beSavvyUserContainer = null;
    target.vipTipsContainer = null;
    target.netFailContainerInner = null;
    target.bottom = null;
    target.ivIconFlag = null;
    target.integralCurveContainer= null;
    target.allPointsContainer= null;
    target.scrollTitle= null;
    target.tv_showAllPoints= null;
    target.bgGradient= null;
    target.pointsContainerCenter= null;

    // Clearing each listener drops the anonymous listener objects, each of which captures target.
    // The stored reference is nulled afterwards. Every stored view was set in the constructor, so
    // none of these calls meets a null.
    headerLtIconView.setOnClickListener(null);
    headerLtIconView = null;
    netFailContainerOuterView.setOnClickListener(null);
    netFailContainerOuterView = null;
    siteIconIvView.setOnClickListener(null);
    siteIconIvView = null;
    siteArrowIconIvView.setOnClickListener(null);
    siteArrowIconIvView = null;
    beSavvyUserContainerView.setOnClickListener(null);
    beSavvyUserContainerView = null;
    vipTipsContainerView.setOnClickListener(null);
    vipTipsContainerView = null;
    backView.setOnClickListener(null);
    backView = null;
    pointRecordIconView.setOnClickListener(null);
    pointRecordIconView = null;
    pointsHistoryLabelView.setOnClickListener(null);
    pointsHistoryLabelView = null;
    exchangeRecordIconView.setOnClickListener(null);
    exchangeRecordIconView = null;
    exchangeHistoryLabelView.setOnClickListener(null);
    exchangeHistoryLabelView = null;
  }
}
