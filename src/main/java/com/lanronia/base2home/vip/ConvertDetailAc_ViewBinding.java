/*
 * Connects ConvertDetailAc's annotated view fields and click handlers to views found in a source
 * view hierarchy, and undoes that in unbind. The constructor looks up each id, casts the view to
 * the field's type, and attaches debouncing click listeners that call the activity's handlers. Two
 * ids lead to onClickTips and two lead to onClickBtnUndo. The clickable views are kept in fields
 * so unbind can detach their listeners after it clears the activity's view fields.
 */
package com.lanronia.base2home.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.NetFailFreshViewV1;

public class ConvertDetailAc_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already released.
   */
  private ConvertDetailAc target;

  private View viewTips;

  private View viewBtnUndo;

  private View viewBtnUndoOutter;

  private View viewTipsOutter;

  private View viewBack;

  @UiThread
  public ConvertDetailAc_ViewBinding(final ConvertDetailAc target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is absent or the view
    // has the wrong type, so the layout and the fields must agree.
    target.auditIv = Utils.findRequiredViewAsType(source, R.id.auditIv, "field 'auditIv'", ImageView.class);
    target.auditDes1Tv = Utils.findRequiredViewAsType(source, R.id.audit_des_1, "field 'auditDes1Tv'", TextView.class);
    target.auditDes2Tv = Utils.findRequiredViewAsType(source, R.id.audit_des_2, "field 'auditDes2Tv'", TextView.class);
    target.goodsIconIv = Utils.findRequiredViewAsType(source, R.id.goods_icon, "field 'goodsIconIv'", ImageView.class);
    target.goodsDesTv = Utils.findRequiredViewAsType(source, R.id.goods_des, "field 'goodsDesTv'", TextView.class);
    target.pointsShowingTv = Utils.findRequiredViewAsType(source, R.id.points_showing, "field 'pointsShowingTv'", TextView.class);
    target.exchangeTimeShowingTv = Utils.findRequiredViewAsType(source, R.id.exchange_time_showing, "field 'exchangeTimeShowingTv'", TextView.class);
    target.auditTimeContainer = Utils.findRequiredView(source, R.id.audit_time_container, "field 'auditTimeContainer'");
    target.auditTimeLabelTv = Utils.findRequiredViewAsType(source, R.id.audit_time_label, "field 'auditTimeLabelTv'", TextView.class);
    target.auditTimeShowingTv = Utils.findRequiredViewAsType(source, R.id.audit_time_showing, "field 'auditTimeShowingTv'", TextView.class);
    target.addressInfo1Tv = Utils.findRequiredViewAsType(source, R.id.address_info_1, "field 'addressInfo1Tv'", TextView.class);
    target.addressInfo2Tv = Utils.findRequiredViewAsType(source, R.id.address_info_2, "field 'addressInfo2Tv'", TextView.class);
    target.addressInfo3Tv = Utils.findRequiredViewAsType(source, R.id.address_info_3, "field 'addressInfo3Tv'", TextView.class);
    // A clickable view is found once, cast for its field, stored for unbind, and given a listener.
    // The description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.tips, "field 'tipsTv' and method 'onClickTips'");
    target.tipsTv = Utils.castView(view, R.id.tips, "field 'tipsTv'", TextView.class);
    viewTips = view;
    // The debouncing listener drops clicks that arrive right after one it has just handled, then
    // calls the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_undo, "field 'btnUndoTv' and method 'onClickBtnUndo'");
    target.btnUndoTv = Utils.castView(view, R.id.btn_undo, "field 'btnUndoTv'", TextView.class);
    viewBtnUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnUndo();
      }
    });
    // The outer withdraw button shares onClickBtnUndo with the inner one. The activity decides
    // which of the two is visible.
    view = Utils.findRequiredView(source, R.id.btn_undo_outter, "field 'btnUndoOuuterTv' and method 'onClickBtnUndo'");
    target.btnUndoOuuterTv = Utils.castView(view, R.id.btn_undo_outter, "field 'btnUndoOuuterTv'", TextView.class);
    viewBtnUndoOutter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnUndo();
      }
    });
    // The outer tips view shares onClickTips with the inner tips view.
    view = Utils.findRequiredView(source, R.id.tips_outter, "field 'tipsOutterTv' and method 'onClickTips'");
    target.tipsOutterTv = Utils.castView(view, R.id.tips_outter, "field 'tipsOutterTv'", TextView.class);
    viewTipsOutter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTips();
      }
    });
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.container_scroll, "field 'scrollContainer'", NestedScrollView.class);
    target.subContentContainer = Utils.findRequiredView(source, R.id.sub_content_container, "field 'subContentContainer'");
    target.netFailContainer = Utils.findRequiredViewAsType(source, R.id.net_fail_container, "field 'netFailContainer'", NetFailFreshViewV1.class);
    // The back arrow has no field; only its listener is bound. It passes the clicked view so that
    // onClickBack can disable it.
    view = Utils.findRequiredView(source, R.id.backIv, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind a second time throws, because the first call sets target to null.
    ConvertDetailAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are set to null so the activity no longer holds the views after unbinding.
    target.auditIv = null;
    target.auditDes1Tv = null;
    target.auditDes2Tv = null;
    target.goodsIconIv = null;
    target.goodsDesTv = null;
    target.pointsShowingTv = null;
    target.exchangeTimeShowingTv = null;
    target.auditTimeContainer = null;
    target.auditTimeLabelTv = null;
    target.auditTimeShowingTv = null;
    target.addressInfo1Tv = null;
    target.addressInfo2Tv = null;
    target.addressInfo3Tv = null;
    target.tipsTv = null;
    target.btnUndoTv = null;
    target.btnUndoOuuterTv = null;
    target.tipsOutterTv = null;
    target.scrollContainer = null;
    target.subContentContainer = null;
    target.netFailContainer = null;

    // Listeners are removed from the stored views, which also drops their references to the
    // activity.
    viewTips.setOnClickListener(null);
    viewTips = null;
    viewBtnUndo.setOnClickListener(null);
    viewBtnUndo = null;
    viewBtnUndoOutter.setOnClickListener(null);
    viewBtnUndoOutter = null;
    viewTipsOutter.setOnClickListener(null);
    viewTipsOutter = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
